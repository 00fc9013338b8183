// Stand-in for atlassian-template-renderer's TemplateRenderer (host API, not served by any registry): only the members this project calls.
package com.atlassian.templaterenderer;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public interface TemplateRenderer {
    void render(String templateName, Map<String, Object> context, Writer writer) throws IOException;
}

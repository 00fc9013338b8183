// Stand-in for the plugin framework's DownloadableResource (host API, not served by any registry): only the members this project calls.
package com.atlassian.plugin.servlet;

import java.io.IOException;
import java.io.OutputStream;

public interface DownloadableResource {
    void streamResource(OutputStream out) throws IOException;
}

// Stand-in for the plugin framework's ResourceLocation (host API, not served by any registry): only the members this project calls.
package com.atlassian.plugin.elements;

public interface ResourceLocation {
    String getParameter(String key);
}

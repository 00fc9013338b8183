// Stand-in for the plugin framework's Plugin (host API, not served by any registry): only the members this project calls.
package com.atlassian.plugin;

public interface Plugin {
    String getKey();

    PluginInformation getPluginInformation();
}

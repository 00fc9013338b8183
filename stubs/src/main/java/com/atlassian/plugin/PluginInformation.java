// Stand-in for the plugin framework's PluginInformation (host API, not served by any registry): only the members this project calls.
package com.atlassian.plugin;

import java.util.Map;

public interface PluginInformation {
    String getVersion();

    Map<String, String> getParameters();
}

// Stand-in for the plugin framework's PluginAccessor (host API, not served by any registry): only the members this project calls.
package com.atlassian.plugin;

public interface PluginAccessor {
    Plugin getPlugin(String key);
}

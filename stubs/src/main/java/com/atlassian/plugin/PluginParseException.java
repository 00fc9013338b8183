// Stand-in for the plugin framework's PluginParseException (host API, not served by any registry): only the members this project calls.
package com.atlassian.plugin;

public class PluginParseException extends RuntimeException {
}

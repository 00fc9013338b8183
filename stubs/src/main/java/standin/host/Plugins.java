// Part of the stand-in for Jira (the host program): the loaded plugins.
package standin.host;

import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Plugins implements PluginAccessor {

    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();

    public void add(Plugin plugin) {
        plugins.put(plugin.getKey(), plugin);
    }

    @Override
    public Plugin getPlugin(String key) {
        return key == null ? null : plugins.get(key);
    }
}

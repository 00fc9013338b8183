// Part of the stand-in for Jira (the host program): the plugin licence manager of one plugin.
package standin.host;

import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

/** The stand-in host holds no licence for any plugin. */
public class NoLicence implements PluginLicenseManager {

    private final String pluginKey;

    public NoLicence(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    @Override
    public Option<PluginLicense> getLicense() {
        return Option.none();
    }

    @Override
    public String getPluginKey() {
        return pluginKey;
    }
}

// Stand-in for Jira's ManagedConfigurationItemBuilder (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.config.managedconfiguration;

import com.atlassian.plugin.Plugin;

/** Builds a changed copy of a managed configuration item. */
public class ManagedConfigurationItemBuilder {

    private final String itemId;
    private boolean managed;
    private ConfigurationItemAccessLevel configurationItemAccessLevel;
    private String sourceId;

    public ManagedConfigurationItemBuilder(ManagedConfigurationItem item) {
        this.itemId = item.getItemId();
        this.managed = item.isManaged();
        this.configurationItemAccessLevel = item.getConfigurationItemAccessLevel();
        this.sourceId = item.getSourceId();
    }

    public ManagedConfigurationItemBuilder setManaged(boolean managed) {
        this.managed = managed;
        return this;
    }

    public ManagedConfigurationItemBuilder setConfigurationItemAccessLevel(ConfigurationItemAccessLevel level) {
        this.configurationItemAccessLevel = level;
        return this;
    }

    public ManagedConfigurationItemBuilder setSource(Plugin plugin) {
        this.sourceId = plugin == null ? null : plugin.getKey();
        return this;
    }

    public ManagedConfigurationItem build() {
        return new ManagedConfigurationItem(itemId, managed, configurationItemAccessLevel, sourceId);
    }
}

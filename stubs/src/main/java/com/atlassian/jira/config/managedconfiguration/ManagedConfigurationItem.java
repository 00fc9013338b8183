// Stand-in for Jira's ManagedConfigurationItem (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.config.managedconfiguration;

/** Whether a configuration item (such as a custom field) is managed, by whom, and who may change it. */
public final class ManagedConfigurationItem {

    private final String itemId;
    private final boolean managed;
    private final ConfigurationItemAccessLevel configurationItemAccessLevel;
    private final String sourceId;

    public ManagedConfigurationItem(String itemId, boolean managed,
                                    ConfigurationItemAccessLevel configurationItemAccessLevel, String sourceId) {
        this.itemId = itemId;
        this.managed = managed;
        this.configurationItemAccessLevel = configurationItemAccessLevel;
        this.sourceId = sourceId;
    }

    public String getItemId() {
        return itemId;
    }

    public boolean isManaged() {
        return managed;
    }

    public ConfigurationItemAccessLevel getConfigurationItemAccessLevel() {
        return configurationItemAccessLevel;
    }

    public String getSourceId() {
        return sourceId;
    }

    /** A builder starting from this item's values. */
    public ManagedConfigurationItemBuilder newBuilder() {
        return new ManagedConfigurationItemBuilder(this);
    }
}

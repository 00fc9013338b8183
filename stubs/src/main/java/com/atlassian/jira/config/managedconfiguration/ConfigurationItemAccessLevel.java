// Stand-in for Jira's ConfigurationItemAccessLevel (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.config.managedconfiguration;

/** Who may change a managed configuration item. */
public enum ConfigurationItemAccessLevel {
    ADMIN, SYS_ADMIN, LOCKED
}

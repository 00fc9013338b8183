// Stand-in for Jira's ProjectPermissionKey (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.security.plugin;

/** Identifies a project permission by its key. */
public final class ProjectPermissionKey {

    private final String key;

    /**
     * No key-based equals here, unlike Jira's class.
     */
    public ProjectPermissionKey(String key) {
        this.key = key;
    }

    public String permissionKey() {
        return key;
    }

    @Override
    public String toString() {
        return key;
    }
}

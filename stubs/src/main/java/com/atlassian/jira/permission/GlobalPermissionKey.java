// Stand-in for Jira's GlobalPermissionKey (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.permission;

/** Identifies a global permission by its key. */
public final class GlobalPermissionKey {

    public static final GlobalPermissionKey ADMINISTER = new GlobalPermissionKey("ADMINISTER");

    private final String key;

    private GlobalPermissionKey(String key) {
        this.key = key;
    }

    /**
     * Equality is identity here, unlike Jira's key-based equals.
     */
    public static GlobalPermissionKey of(String key) {
        return new GlobalPermissionKey(key);
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key;
    }
}

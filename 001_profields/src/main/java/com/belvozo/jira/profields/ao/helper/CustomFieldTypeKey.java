/*
 * Maps short custom field type names to full type keys by adding a shared prefix, and finds the
 * constant again from a full key.
 */
package com.belvozo.jira.profields.ao.helper;

@Deprecated
public enum CustomFieldTypeKey {
    TEXT("textfield"),
    FLOAT("float"),
    ORIGINALESTIMATE("originalestimate"),
    DATETIME("datetime"),
    USERPICKER("userpicker"),
    PROJECTPICKER("projectpicker"),
    LIST("list"),
    CUMULATIVEISSUEFIELD("cumulativeissuefield"),
    SCRIPTFIELD("scriptfield");

    private static final String KEY_PREFIX = "com.atlassian.jira.plugin.system.customfieldtypes:";

    private String key;

    CustomFieldTypeKey(String key) {
        this.key = KEY_PREFIX + key;
    }

    /**
     * Scans all constants, comparing the full prefixed key. A bare short name such as "float"
     * matches nothing and gives null, and a null key throws NullPointerException.
     */
    public static CustomFieldTypeKey get(String key) {
        for (CustomFieldTypeKey customFieldTypeKey : values()) {
            if (key.equals(customFieldTypeKey.getKey())) {
                return customFieldTypeKey;
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }
}

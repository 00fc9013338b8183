/*
 * Maps each configuration setting to the fixed string key it is stored under; the key is set once
 * by the constructor and returned by getKey.
 */
package com.belvozo.jira.profields.impl.configuration.type;

public enum  KeyOfConfiguration {

    PERMISSION_FOR_EVERYONE("profields-admin-permission-everyone"),
    PERMISSION_FOR_ANALYTICS("profields-analytics-permission"),
    LAST_TIME_OF_SENT_ANALYTICS("profields-analytics-last-time"),
    DEFAULT_LAYOUT("profields-default-layout");

    private String key;

    KeyOfConfiguration(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

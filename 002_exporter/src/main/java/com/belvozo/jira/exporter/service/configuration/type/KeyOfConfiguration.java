/*
 * Names the storage keys under which each exporter setting is saved; getKey gives the text used as
 * the row key.
 */
package com.belvozo.jira.exporter.service.configuration.type;

public enum KeyOfConfiguration {
    ISSUE_LIMIT("exporter-issue-limit"),
    ANALYTICS_PERMISSION("exporter-analytics-permission"),
    SCHEDULES_LIMIT("exporter-schedules-limit");

    private String key;

    KeyOfConfiguration(final String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

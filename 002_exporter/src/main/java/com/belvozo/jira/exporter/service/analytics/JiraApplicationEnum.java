/*
 * Names reported by getJiraApplication for the licensed application combination.
 */
package com.belvozo.jira.exporter.service.analytics;

public enum JiraApplicationEnum {
    CORE,
    SOFTWARE,
    SERVICE_DESK,
    ALL
}

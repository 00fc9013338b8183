/*
 * Contract for reading and writing the exporter's stored settings: issue limit, schedules limit
 * and the analytics permission flag.
 */
package com.belvozo.jira.exporter.service.configuration;

public interface ConfigurationService {

    Long getIssueLimit();

    void setIssueLimit(Long limit);

    boolean isAnalyticsPermission();

    void setAnalyticsPermission(boolean analyticsPermission);

    Long getSchedulesLimit();

    void setSchedulesLimit(Integer limit);
}

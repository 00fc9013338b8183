package com.belvozo.jira.exporter.service.analytics;

import com.belvozo.jira.exporter.model.analytics.AnalyticsCommonData;

/**
 * Service to interact with the permission for the analytics data
 */
public interface AnalyticsService {
    /**
     * Method to check the permission status. It is used to check if the analytics data is sent.
     * 
     * @return return if the permission is enabled or not.
     */
    boolean hasPermission();

    /**
     * Method to set the permission state.
     *
     * @param enabled enabled or disable the permission
     */
    void setPermission(boolean enabled);

    /**
     * Method to get the analytic data for the user
     * 
     * @return analytic data
     */
    AnalyticsCommonData getCommonData();
}

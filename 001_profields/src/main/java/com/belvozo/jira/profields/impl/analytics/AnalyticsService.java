/*
 * Contract for analytics consent and last-sending-date bookkeeping; AnalyticsServiceImpl
 * implements it.
 */
package com.belvozo.jira.profields.impl.analytics;

public interface AnalyticsService {

    boolean hasPermission();

    void setPermission(boolean active);

    boolean canSendPeriodicInformation();

    void setSendingDate();

    void resetSendingDate();
}

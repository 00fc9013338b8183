/*
 * Controls whether periodic analytics may be sent, using a consent flag and a last-sent timestamp
 * that are both kept through ConfigurationService. canSendPeriodicInformation allows a send when
 * consent is given and there is either no timestamp or the current time is past the first day of
 * the month after it. setSendingDate claims a send by running that check under a lock and storing
 * the current time. resetSendingDate backdates the stamp so the next check passes. Every failure
 * except NotExpiredDateAnalyticsException is logged and rethrown wrapped in AnalyticsException.
 */
package com.belvozo.jira.profields.impl.analytics;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.configuration.ConfigurationService;
import com.belvozo.jira.profields.exception.unchecked.AnalyticsException;
import com.belvozo.jira.profields.exception.unchecked.NotExpiredDateAnalyticsException;

import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;

import org.apache.log4j.Logger;

public class AnalyticsServiceImpl implements AnalyticsService {

    private static final Logger LOGGER = Logger.getLogger(AnalyticsServiceImpl.class);

    private static final String I18N_EXCEPTION_NOT_EXPIRED_DATE = "com.belvozo.jira.i18n.exception.analytics.not.expired.date";

    private I18nHelper i18nHelper;

    private ConfigurationService configurationService;

    public AnalyticsServiceImpl(I18nHelper i18nHelper, ConfigurationService configurationService) {
        this.i18nHelper = i18nHelper;
        this.configurationService = configurationService;
    }

    @Override
    public boolean hasPermission() {
        try {
            return this.configurationService.isPermissionForAnalytics();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new AnalyticsException(ex);
        }
    }

    @Override
    public void setPermission(boolean enabled) {
        try {
            this.configurationService.setPermissionForAnalytics(enabled);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new AnalyticsException(ex);
        }
    }

    @Override
    public boolean canSendPeriodicInformation() {
        try {
            // Without consent the answer is false and the stored date is never read.
            if (!hasPermission()) {
                return false;
            }
            LocalDateTime storedDate = this.configurationService.getLastTimeOfAnalytics();
            // When nothing has been sent yet, the first send is allowed at once.
            if (storedDate == null) {
                return true;
            }
            LocalDateTime currentDate = LocalDateTime.now();
            // The deadline keeps the stored time of day. For example, a stamp on the 15th at 10:30
            // gives a deadline of the 1st of the next month at 10:30, so a second send in the same
            // month is refused.
            LocalDateTime deadline = storedDate.with(TemporalAdjusters.firstDayOfNextMonth());
            return currentDate.isAfter(deadline);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new AnalyticsException(ex);
        }
    }

    @Override
    public void setSendingDate() {
        try {
            // Without consent this returns quietly instead of throwing, and the date is left
            // unchanged.
            if (!hasPermission()) {
                return;
            }
            // The check and the write must happen together under the lock, so that of two
            // concurrent callers on this instance only the first records a send and the second
            // gets NotExpiredDateAnalyticsException.
            synchronized (this) {
                if(!canSendPeriodicInformation()) {
                    throw new NotExpiredDateAnalyticsException(this.i18nHelper.getText(I18N_EXCEPTION_NOT_EXPIRED_DATE));
                }
                this.configurationService.setLastTimeOfAnalytics(LocalDateTime.now());
            }
        } catch (NotExpiredDateAnalyticsException ex) {
            // Rethrown unwrapped and unlogged so callers can tell "too early" apart from real
            // failures, which the next clause wraps.
            throw ex;
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new AnalyticsException(ex);
        }
    }

    @Override
    public void resetSendingDate() {
        try {
            if (!hasPermission()) {
                return;
            }
            LocalDateTime currentDate = LocalDateTime.now();
            // Subtracting one month and one day lands in an earlier month whose following first
            // day has already passed. For example, from the 15th at 10:30 the stamp becomes the
            // 14th of the previous month, the deadline becomes the 1st of the current month at
            // 10:30, and the next check returns true.
            LocalDateTime expiredDate = currentDate.minusMonths(1).minusDays(1);
            this.configurationService.setLastTimeOfAnalytics(expiredDate);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new AnalyticsException(ex);
        }
    }
}

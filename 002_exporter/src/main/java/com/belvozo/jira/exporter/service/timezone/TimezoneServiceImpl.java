/*
 * Supplies timezone ids to the exporter. getUserTimezone returns the logged-in user's timezone
 * preference. When that is unavailable, it falls back to Jira's default timezone property, then
 * the JVM default, then "UTC". getTimezones keeps only the JVM timezone ids for which a Spring
 * cron generator can compute a next run. getAvailableTimezones and getTimezone are package-visible
 * so tests can replace the JVM lookups.
 */
package com.belvozo.jira.exporter.service.timezone;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.preferences.ExtendedPreferences;
import com.atlassian.jira.user.preferences.UserPreferencesManager;
import com.google.common.annotations.VisibleForTesting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.scheduling.support.CronSequenceGenerator;

/**
 * The {@link TimezoneServiceImpl} is timezone service interface implementation.
 * 
 */
public class TimezoneServiceImpl implements TimezoneService {

  private static final String DEFAULT_TIMEZONE = "UTC";

  private UserPreferencesManager userPreferencesManager;
  private JiraAuthenticationContext jiraAuthenticationContext;

  public TimezoneServiceImpl(UserPreferencesManager userPreferencesManager, JiraAuthenticationContext jiraAuthenticationContext) {
    this.userPreferencesManager = userPreferencesManager;
    this.jiraAuthenticationContext = jiraAuthenticationContext;
  }

  /**
   * Method to get default timezone from JIRA configuration.
   * 
   * @return the timezone id
   */
  private String getDefaultTimezone() {
    // "UTC" survives only if both lookups fail to produce a non-null id.
    String timezone = DEFAULT_TIMEZONE;

    try {
      // The Jira property wins when set. If reading it throws, the catch uses the JVM default id
      // instead.
      timezone = ObjectUtils.firstNonNull(
          ComponentAccessor.getApplicationProperties().getString("jira.default.timezone"), TimeZone.getDefault().getID());
    } catch (Exception ex) {
      timezone = ObjectUtils.firstNonNull(TimeZone.getDefault().getID(), DEFAULT_TIMEZONE);
    } finally {
      return timezone;
    }
  }

  /**
   * Method to get user timezone. If none, then brings that default from server.
   */
  @Override
  public String getUserTimezone() {
    // The default is computed first, so any failure in the preference lookup below still leaves a
    // usable id.
    String timezone = getDefaultTimezone();
    try {
      ExtendedPreferences userPreferences = userPreferencesManager.getExtendedPreferences(jiraAuthenticationContext.getLoggedInUser());
      // A non-null user preference overrides the default. Throwable is caught, so even errors keep
      // the default.
      timezone = ObjectUtils.firstNonNull(userPreferences.getString("jira.user.timezone"), timezone);
    } catch (Throwable ex) {
      // Keep the default timezone
    }

    return timezone;
  }

  @VisibleForTesting
  List<String> getAvailableTimezones() {
    return Arrays.asList(java.util.TimeZone.getAvailableIDs());
  }

  @VisibleForTesting
  TimeZone getTimezone(String timezone) {
    // For an unknown id, TimeZone.getTimeZone returns GMT rather than failing.
    return java.util.TimeZone.getTimeZone(timezone);
  }

  /**
   * Method to generate a list of timezone able to runn with CRON.
   */
  @Override
  public List<String> getTimezones() {
    // The fields are second, minute, hour, day of month, month and weekday, so this means midnight
    // on the first of every month.
    final String CRON_PATTERN = "0 0 0 1 * *";
    Date now = new Date();
    List<String> notValidTimezones = new ArrayList<>();
    // The list is copied because Arrays.asList is fixed-size, and removeAll on it would throw
    // UnsupportedOperationException.
    List<String> timezones = new ArrayList<>(getAvailableTimezones());

    timezones.stream().forEach(timezone -> {

      try {
        CronSequenceGenerator cronGen = new CronSequenceGenerator(CRON_PATTERN, getTimezone(timezone));
        cronGen.next(now); // fails for timezones the cron cannot work with
      } catch (Exception e) {
        // Invalid ids are collected and removed after the loop, because removing them during the
        // stream would throw ConcurrentModificationException.
        notValidTimezones.add(timezone);
      }

    });
    timezones.removeAll(notValidTimezones);

    return timezones;
  }

}

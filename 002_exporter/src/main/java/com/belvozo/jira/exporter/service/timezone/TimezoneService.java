package com.belvozo.jira.exporter.service.timezone;

import java.util.List;

/**
 * The {@link TimezoneService} is interface to manage user timezones.
 * 
 */
public interface TimezoneService {

  /**
   * Method to get logged user timezone.
   * 
   * @return the timezone id
   */
  String getUserTimezone();

  /**
   * Method to brings list of Timezones able to work with CRON.
   * 
   * @return the timezone ids
   */
  List<String> getTimezones();

}

/*
 * Keeps the custom field type keys of one plugin's feed field kinds as constants, for comparison
 * with a field type's key.
 */
package com.belvozo.jira.exporter.service.field.custom.nfeed;

public class NFeedFields {

  public static final String NFEED_STANDARD_CUSTOMFIELD =
      "com.valiantys.jira.plugins.SQLFeed:nfeed-standard-customfield-type";
  public static final String NFEED_DATE_CUSTOMFIELD =
      "com.valiantys.jira.plugins.SQLFeed:nfeed-date-customfield-type";
  public static final String NFEED_DATETIME_CUSTOMFIELD =
      "com.valiantys.jira.plugins.SQLFeed:nfeed-datetime-customfield-type";
  /**
   * The user and SQL feed keys carry a dotted, package-style module key, unlike the three keys
   * above.
   */
  public static final String NFEED_USER_CUSTOMFIELD =
      "com.valiantys.jira.plugins.SQLFeed:com.valiantys.jira.plugins.sqlfeed.user.customfield.type";
  public static final String NFEED_SQL_FEED_CUSTOMFIELD =
      "com.valiantys.jira.plugins.SQLFeed:com.valiantys.jira.plugins.sqlfeed.customfield.type";
}

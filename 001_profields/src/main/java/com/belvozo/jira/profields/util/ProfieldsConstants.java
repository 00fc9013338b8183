package com.belvozo.jira.profields.util;

/**
 * Constants used by the plugin
 * 
 */
public final class ProfieldsConstants {

  /**
   * Same value as the plugin key in ProfieldsAccessor; keep them in sync.
   */
  public static final String PLUGIN_KEY = "com.belvozo.jira.profields";

  public static final String MARKETPLACE_URL = "https://marketplace.atlassian.com/plugins/" + PLUGIN_KEY;

  private ProfieldsConstants() {
    // Private constructor
  }

  /** Date pattern used by database (yyyy-MM-dd) */
  public static final String DATABASE_DATE_PATTERN = "yyyy-MM-dd";

  /** Permission to execute bulkchange */
  public static final String PERMISSION_EXECUTE_BULKCHANGE = "PROFIELDS_EXECUTE_BULKCHANGE";

  /** Permission to view project values */
  public static final String PERMISSION_VIEW_PROJECT_VALUES = "PROFIELDS_VIEW_PROJECT_VALUES";

  /** Permission to associate project values */
  public static final String PERMISSION_ASSOCIATE_PROJECT_VALUES = "PROFIELDS_ASSOCIATE_PROJECT_VALUES";
  
  /**
   * Permission to edit project values.
   */
  public static final String PERMISSION_EDIT_PROJECT_VALUES = "PROFIELDS_EDIT_PROJECT_VALUES";

  /** Default number of records by default in pagination */
  public static final int DEFAULT_NUMBER_ELEMENTS_PAGINATION = 100;

}

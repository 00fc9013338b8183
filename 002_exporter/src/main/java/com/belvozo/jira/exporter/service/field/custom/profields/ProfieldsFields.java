/*
 * Holds the custom field type keys of one plugin's field kinds, each written as plugin key, colon,
 * module key, for comparison against a field type's key.
 */
package com.belvozo.jira.exporter.service.field.custom.profields;

public class ProfieldsFields {

  /**
   * Single-value kinds; these keys differ only in the last segment of the module key.
   */
  public static final String TEXT_FIELD_KEY = "com.belvozo.jira.profields:profields.customfield.type.text";
  public static final String NUMBER_FIELD_KEY = "com.belvozo.jira.profields:profields.customfield.type.number";
  public static final String DATE_FIELD_KEY = "com.belvozo.jira.profields:profields.customfield.type.date";
  public static final String DURATION_FIELD_KEY = "com.belvozo.jira.profields:profields.customfield.type.duration";
  public static final String PRIORITY_FIELD_KEY = "com.belvozo.jira.profields:profields.customfield.type.priority";
  public static final String STATUS_FIELD_KEY = "com.belvozo.jira.profields:profields.customfield.type.status";

  /**
   * List kinds come in plain and ext variants, each with a single and a .multi form, so all four
   * keys must be checked to cover every list field.
   */
  public static final String LIST_FIELD_KEY = "com.belvozo.jira.profields:profields.customfield.type.list";
  public static final String LIST_MULTI_FIELD_KEY = "com.belvozo.jira.profields:profields.customfield.type.list.multi";
  public static final String LIST_EXT_FIELD_KEY = "com.belvozo.jira.profields:profields.customfield.type.list.ext";
  public static final String LIST_EXT_MULTI_FIELD_KEY =
      "com.belvozo.jira.profields:profields.customfield.type.list.ext.multi";

  /**
   * User, project and group kinds each pair a single key with a .multi one. A prefix match would
   * treat both forms alike, so exact comparison keeps them apart.
   */
  public static final String USER_FIELD_KEY = "com.belvozo.jira.profields:profields.customfield.type.user";
  public static final String USER_MULTI_FIELD_KEY = "com.belvozo.jira.profields:profields.customfield.type.user.multi";

  public static final String PROJECT_FIELD_KEY = "com.belvozo.jira.profields:profields.customfield.type.project";
  public static final String PROJECT_MULTI_FIELD_KEY =
      "com.belvozo.jira.profields:profields.customfield.type.project.multi";

  public static final String GROUP_FIELD_KEY = "com.belvozo.jira.profields:profields.customfield.type.group";
  public static final String GROUP_MULTI_FIELD_KEY = "com.belvozo.jira.profields:profields.customfield.type.group.multi";


}

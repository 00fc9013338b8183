/*
 * Lists the type keys of one plugin's scripted custom field kinds, all under the same plugin key.
 * A field type's key can be compared with equals against these constants.
 */
package com.belvozo.jira.exporter.service.field.custom.powercustomfields;

public class PowerCustomFields {


  public static final String INTERVAL_FIELD_KEY =
      "com.keplerrominfo.jira.plugins.keplercf:intervalcf";
  /**
   * The option-based kinds all contain sil-options in their module key, while the interval, regex
   * and script kinds do not, so a check on that stem separates the two groups.
   */
  public static final String MULTISELECT_FIELD_KEY =
      "com.keplerrominfo.jira.plugins.keplercf:sil-options-multi-select-cf";
  public static final String MULTIPLEAUTOCOMPLETE_FIELD_KEY =
      "com.keplerrominfo.jira.plugins.keplercf:sil-options-cf";
  public static final String RADIOBUTTONS_FIELD_KEY =
      "com.keplerrominfo.jira.plugins.keplercf:sil-options-radio-cf";
  public static final String REGEX_FIELD_KEY =
      "com.keplerrominfo.jira.plugins.keplercf:regexcf";
  public static final String SILSCRIPT_FIELD_KEY =
      "com.keplerrominfo.jira.plugins.keplercf:silscriptcf";
  public static final String SINGLEAUTOCOMPLETE_FIELD_KEY =
      "com.keplerrominfo.jira.plugins.keplercf:single-ac-sil-options-cf";
  public static final String SINGLESELECT_FIELD_KEY =
      "com.keplerrominfo.jira.plugins.keplercf:sil-options-single-select-cf";
  public static final String CHECKBOX_FIELD_KEY =
      "com.keplerrominfo.jira.plugins.keplercf:sil-options-checkbox-cf";

}

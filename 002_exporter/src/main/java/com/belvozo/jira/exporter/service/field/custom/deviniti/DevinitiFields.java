/*
 * Holds one custom field type key as a shared constant for comparisons.
 */
package com.belvozo.jira.exporter.service.field.custom.deviniti;

public class DevinitiFields {

  public static final String DEVINITI_ADSYNC_CUSTOMFIELD = "com.intenso.jira.plugins.ad-integration-manager:reporter-user-attr-cf";
}

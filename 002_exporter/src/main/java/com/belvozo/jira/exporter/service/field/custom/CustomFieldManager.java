/*
 * Finds the two epic custom fields by scanning every custom field known to Jira and matching its
 * type key, then hands them out through static getters. State is static and shared by all callers,
 * and each getter runs the scan while fillProcess is false before returning its field. A field
 * whose type key is not found stays null.
 */
package com.belvozo.jira.exporter.service.field.custom;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.fields.CustomField;

import java.util.Collection;

public class CustomFieldManager {

  private static final String EPIC_NAME_FIELD_KEY = "com.pyxis.greenhopper.jira:gh-epic-label";
  private static final String EPIC_LINK_FIELD_KEY = "com.pyxis.greenhopper.jira:gh-epic-link";
  private static CustomField epicNameField;
  private static CustomField epicLinkField;
  private static boolean fillProcess = false;

  private CustomFieldManager() {

  }

  /**
   * Get the Epic Name custom field
   *
   * @return CustomField
   */

  public static CustomField getEpicNameField() {
    if (!fillProcess) {
      fillCustomFields();
    }
    return epicNameField;
  }

  /**
   * Get the Epic Link custom field
   *
   * @return CustomField
   */

  public static CustomField getEpicLinkField() {
    if (!fillProcess) {
      fillCustomFields();
    }
    return epicLinkField;
  }

  /**
   * Fill the epic custom fields
   */

  private static void fillCustomFields() {
    // Goes through the global component accessor, so this needs a running Jira context to return
    // the field list.
    Collection<CustomField> customFields = ComponentAccessor.getCustomFieldManager().getCustomFieldObjects();
    for (CustomField customField : customFields) {
      // Matching is by exact type key. If several fields share a key, the last one in iteration
      // order is kept, and a key not found in this scan leaves the earlier value in place.
      switch (customField.getCustomFieldType().getKey()) {
        case EPIC_NAME_FIELD_KEY:
          epicNameField = customField;
          break;
        case EPIC_LINK_FIELD_KEY:
          epicLinkField = customField;
          break;
      }
    }
  }
}

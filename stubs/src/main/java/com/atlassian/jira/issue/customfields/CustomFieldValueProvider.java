// Stand-in for Jira's CustomFieldValueProvider (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.transport.FieldValuesHolder;

/** Reads a custom field's submitted value out of the search parameters. */
public interface CustomFieldValueProvider {

    Object getStringValue(CustomField customField, FieldValuesHolder fieldValuesHolder);

    Object getValue(CustomField customField, FieldValuesHolder fieldValuesHolder);
}

// Stand-in for Jira's NumberRangeCustomFieldValueProvider (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.transport.FieldValuesHolder;

/** Value provider for ranges: the submitted parameters themselves (keyed by bound) are the value. */
public class NumberRangeCustomFieldValueProvider implements CustomFieldValueProvider {

    @Override
    public Object getStringValue(CustomField customField, FieldValuesHolder fieldValuesHolder) {
        return customField.getCustomFieldValues(fieldValuesHolder);
    }

    @Override
    public Object getValue(CustomField customField, FieldValuesHolder fieldValuesHolder) {
        return customField.getCustomFieldValues(fieldValuesHolder);
    }
}

// Stand-in for Jira's SelectCustomFieldValueProvider (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.transport.FieldValuesHolder;

/** Value provider that lets the field's type convert the submitted parameters. */
public class SelectCustomFieldValueProvider implements CustomFieldValueProvider {

    @Override
    public Object getStringValue(CustomField customField, FieldValuesHolder fieldValuesHolder) {
        return customField.getCustomFieldType().getStringValueFromCustomFieldParams(customField.getCustomFieldValues(fieldValuesHolder));
    }

    @Override
    public Object getValue(CustomField customField, FieldValuesHolder fieldValuesHolder) {
        return customField.getCustomFieldType().getValueFromCustomFieldParams(customField.getCustomFieldValues(fieldValuesHolder));
    }
}

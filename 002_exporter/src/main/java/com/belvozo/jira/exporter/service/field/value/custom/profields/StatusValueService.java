/*
 * Wraps the StatusItem held by a status-type custom field on an issue in a StatusModel. This is
 * the field's own value, not the issue's workflow status.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.custom.profields.StatusModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;

public class StatusValueService implements ValueService {
    @Override
    public StatusModel getValue(Issue issue, Field field) {
        StatusModel model = new StatusModel();
        // Null passes through unchanged; a value of another class throws ClassCastException.
        model.setStatusItem((StatusItem) issue.getCustomFieldValue((CustomField) field));
        return model;
    }
}

/*
 * Wraps the PriorityItem stored in a priority-type custom field on an issue in a PriorityModel.
 * ProfieldsValueServiceFactory selects this service by the field's type key.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.custom.profields.PriorityModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;

public class PriorityValueService implements ValueService {
    @Override
    public PriorityModel getValue(Issue issue, Field field) {
        PriorityModel model = new PriorityModel();
        // Null passes through; a value of another class throws ClassCastException.
        model.setPriorityItem((PriorityItem) issue.getCustomFieldValue((CustomField) field));
        return model;
    }
}

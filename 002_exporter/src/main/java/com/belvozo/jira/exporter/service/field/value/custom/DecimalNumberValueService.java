/*
 * Reads a number custom field's value, casts it to Double and stores it in a DecimalNumberModel; a
 * null value passes through, and a non-Double value throws ClassCastException.
 */
package com.belvozo.jira.exporter.service.field.value.custom;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.common.DecimalNumberModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

public class DecimalNumberValueService implements ValueService {

    @Override
    public DecimalNumberModel getValue(Issue issue, Field field) {
        DecimalNumberModel model = new DecimalNumberModel();
        model.set((Double) issue.getCustomFieldValue((CustomField) field));
        return model;
    }
}

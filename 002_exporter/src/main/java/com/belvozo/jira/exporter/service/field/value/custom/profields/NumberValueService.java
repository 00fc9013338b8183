/*
 * Reads a numeric custom field from an issue as a Double and stores it unchanged in a
 * DecimalNumberModel. Any fraction is kept, unlike DurationValueService, which truncates to a
 * Long.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.common.DecimalNumberModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NumberValueService implements ValueService {
    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public DecimalNumberModel getValue(Issue issue, Field field) {
        DecimalNumberModel model = new DecimalNumberModel();
        // A null Double is passed to the model as is; nothing is unboxed here.
        model.set((Double) issue.getCustomFieldValue((CustomField) field));
        return model;
    }
}

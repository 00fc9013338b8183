/*
 * Exports a custom field whose value is expected to be a Long, storing it unchanged in a
 * DurationModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.scriptrunner;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.DurationModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DurationValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public DurationModel getValue(Issue issue, Field field) {
        DurationModel duration = new DurationModel();
        // The cast throws ClassCastException if the field yields another numeric type such as
        // Integer or Double; null passes through the ternary and is stored as null.
        Long value = (Long) issue.getCustomFieldValue((CustomField) field);
        duration.set((value == null) ? null : value);
        return duration;
    }

}

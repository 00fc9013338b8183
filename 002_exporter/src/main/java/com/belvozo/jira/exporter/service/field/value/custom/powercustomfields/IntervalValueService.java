/*
 * Converts an interval custom field, whose value is stored as a Double, into a DurationModel
 * holding a long.
 */
package com.belvozo.jira.exporter.service.field.value.custom.powercustomfields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.DurationModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type Interval value service.
 */
public class IntervalValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public DurationModel getValue(Issue issue, Field field) {
        DurationModel durationModel = new DurationModel();
        Double intervalValue = (Double)issue.getCustomFieldValue((CustomField) field);
        // longValue truncates toward zero, so 90.9 becomes 90; a null value stays null instead of
        // causing an unboxing NullPointerException.
        durationModel.set(intervalValue == null ? null : intervalValue.longValue());
        return durationModel;
    }

}

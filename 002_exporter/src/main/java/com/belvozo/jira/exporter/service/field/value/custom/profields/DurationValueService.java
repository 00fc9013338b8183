/*
 * Reads a duration custom field, stored on the issue as a Double, and hands it to a DurationModel
 * as a whole-number Long.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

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
        DurationModel model = new DurationModel();

        Double dur = ((Double) issue.getCustomFieldValue((CustomField) field));
        // The null check keeps an empty field as null, since calling longValue() on null would
        // throw NullPointerException; otherwise the fraction is truncated toward zero, e.g. 90.9
        // becomes 90.
        Long secs = dur == null ? null : dur.longValue();
        model.set(secs);
        return model;
    }
}

/*
 * Turns a date-type custom field value on an issue into a DateModel by casting the raw value to
 * java.util.Date; an empty field leaves the model holding null.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.DateModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.Date;

public class DateValueService implements ValueService {
    @Override
    public DateModel getValue(Issue issue, Field field) {
        DateModel model = new DateModel();
        // A stored value of any other class makes this cast throw ClassCastException.
        model.setDate((Date) issue.getCustomFieldValue((CustomField) field));
        return model;
    }
}

/*
 * Shared getValue for date custom fields: casts the field to CustomField, casts the issue's value
 * for it to Date and wraps that in a DateModel, so a null value gives a null date.
 */
package com.belvozo.jira.exporter.service.field.value.custom;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.DateModel;

import java.util.Date;

public abstract class AbstractDateValueService {

    public DateModel getValue(Issue issue, Field field) {
        DateModel model = new DateModel();
        Date date = (Date) issue.getCustomFieldValue((CustomField) field);
        model.setDate(date);
        return model;
    }
}

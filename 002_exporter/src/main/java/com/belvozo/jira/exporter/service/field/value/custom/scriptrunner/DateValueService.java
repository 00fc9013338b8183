/*
 * Reads a custom field value that is expected to be a java.util.Date and wraps it, unchanged, in a
 * DateModel for export.
 */
package com.belvozo.jira.exporter.service.field.value.custom.scriptrunner;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.DateModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.Date;

public class DateValueService implements ValueService {

    @Override
    public DateModel getValue(Issue issue, Field field) {
        DateModel dateModel = new DateModel();
        // A null value casts cleanly and leaves the model holding null; a value of any other type
        // throws ClassCastException.
        dateModel.setDate((Date) issue.getCustomFieldValue((CustomField) field));
        return dateModel;
    }

}

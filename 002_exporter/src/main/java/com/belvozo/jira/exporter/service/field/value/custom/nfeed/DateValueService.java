/*
 * Wraps an issue's date custom field value in a DateModel by casting it straight to
 * java.util.Date.
 */
package com.belvozo.jira.exporter.service.field.value.custom.nfeed;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.DateModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type Date value service.
 */
public class DateValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public DateModel getValue(Issue issue, Field field) {
        DateModel dateModel = new DateModel();
        // A null value passes through as a null date, while a value of any other type throws
        // ClassCastException to the caller.
        dateModel.setDate((Date)issue.getCustomFieldValue((CustomField) field));
        return dateModel;
    }

}

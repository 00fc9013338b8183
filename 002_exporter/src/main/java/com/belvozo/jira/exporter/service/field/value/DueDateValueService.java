/*
 * Returns a DateModel holding the issue's due date, exactly as the issue reports it.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.DateModel;

public class DueDateValueService implements ValueService {

    @Override
    public DateModel getValue(Issue issue, Field field) {

        DateModel model = new DateModel();
        model.setDate(issue.getDueDate());
        return model;
    }
}

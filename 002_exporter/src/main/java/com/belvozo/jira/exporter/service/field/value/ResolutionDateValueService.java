/*
 * Wraps the issue's resolution date in a new DateModel on every call; the field argument is
 * ignored, so one instance serves any caller.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.DateModel;

public class ResolutionDateValueService implements ValueService {

    @Override
    public DateModel getValue(Issue issue, Field field) {
        DateModel dateModel = new DateModel();
        dateModel.setDate(issue.getResolutionDate());
        return dateModel;
    }

}

/*
 * Wraps the issue's last-updated timestamp in a DateModel, the same model that
 * ResolutionDateValueService and the custom date services fill from other dates.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.DateModel;

public class UpdatedDateValueService implements ValueService {

    @Override
    public DateModel getValue(Issue issue, Field field) {
        DateModel dateModel = new DateModel();
        dateModel.setDate(issue.getUpdated());
        return dateModel;
    }
    
}

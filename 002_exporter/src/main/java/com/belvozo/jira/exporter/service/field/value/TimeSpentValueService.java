/*
 * Puts the issue's logged time spent into a DurationModel, the same model type that
 * TimeEstimateValueService fills from the estimate, with no conversion applied here.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.DurationModel;

public class TimeSpentValueService implements ValueService {

    @Override
    public DurationModel getValue(Issue issue, Field field) {
        DurationModel durationModel = new DurationModel();
        durationModel.set(issue.getTimeSpent());
        return durationModel;
    }

}

/*
 * Puts the value returned by issue.getEstimate() into a new DurationModel, the same model type
 * that TimeSpentValueService fills from time spent.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.DurationModel;

public class TimeEstimateValueService implements ValueService {

    @Override
    public DurationModel getValue(Issue issue, Field field) {
        DurationModel durationModel = new DurationModel();
        durationModel.set(issue.getEstimate());
        return durationModel;
    }

}

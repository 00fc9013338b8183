/*
 * Passes the issue's original estimate to DurationModel.set unchanged and returns a new model per
 * call; how a null estimate is shown is left to the model.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.DurationModel;

public class OriginalEstimateValueService implements ValueService {

    public OriginalEstimateValueService() {

    }

    @Override
    public DurationModel getValue(Issue issue, Field field) {
        DurationModel model = new DurationModel();
        model.set(issue.getOriginalEstimate());
        return model;
    }
}

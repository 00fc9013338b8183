/*
 * Copies the issue's labels into a fresh ArrayList with Guava and stores it in a LabelModel, so
 * later changes to the model's list do not reach the issue's labels.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.LabelModel;
import com.google.common.collect.Lists;

public class LabelValueService implements ValueService {
    public LabelValueService() {
    }

    @Override
    public LabelModel getValue(Issue issue, Field field) {
        LabelModel model = new LabelModel();
        model.setLabels(Lists.newArrayList(issue.getLabels()));
        return model;
    }
}

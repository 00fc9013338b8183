/*
 * Copies the issue's priority object into a PriorityModel without converting it, building a new
 * model on every call; a null priority passes through as is.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.PriorityModel;

public class PriorityValueService implements ValueService {

    public PriorityValueService() {

    }

    @Override
    public PriorityModel getValue(Issue issue, Field field) {
        PriorityModel model = new PriorityModel();
        model.setPriority(issue.getPriority());
        return model;
    }
}

/*
 * Copies the issue's environment text into an EnvironmentModel and does not interpret the field
 * argument.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.EnvironmentModel;

public class EnvironmentValueService implements ValueService {

    @Override
    public EnvironmentModel getValue(Issue issue, Field field) {
        EnvironmentModel model = new EnvironmentModel();
        model.setEnvironment(issue.getEnvironment());
        return model;
    }

}

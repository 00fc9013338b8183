/*
 * Puts the issue's reporter into a UserModel without conversion; whatever getReporter returns,
 * null included, is stored.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.UserModel;

public class ReporterUserValueService implements ValueService {

    public ReporterUserValueService() {

    }

    @Override
    public UserModel getValue(Issue issue, Field field) {
        UserModel model = new UserModel();
        model.setUser(issue.getReporter());
        return model;
    }
}

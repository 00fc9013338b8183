/*
 * Returns a UserModel holding the issue's creator. Unlike the assignee service, it sets no default
 * name.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.UserModel;

public class CreatorUserValueService implements ValueService {

    @Override
    public UserModel getValue(Issue issue, Field field) {

        UserModel model = new UserModel();
        model.setUser(issue.getCreator());
        return model;
    }
}

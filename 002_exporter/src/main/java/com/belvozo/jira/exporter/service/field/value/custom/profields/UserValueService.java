/*
 * Wraps the single ApplicationUser held by a user-type custom field on an issue in a UserModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.exporter.model.field.UserModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

public class UserValueService implements ValueService {


    @Override
    public UserModel getValue(Issue issue, Field field) {
        UserModel model = new UserModel();
        // The value is cast, not looked up, so the field must already store ApplicationUser
        // objects. Null means no user and is stored as is.
        ApplicationUser user = (ApplicationUser) issue.getCustomFieldValue((CustomField) field);
        model.setUser(user);
        return model;
    }
}

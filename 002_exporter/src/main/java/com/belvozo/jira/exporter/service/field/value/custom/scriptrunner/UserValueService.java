/*
 * Wraps a single-user custom field value, expected to be an ApplicationUser, in a UserModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.scriptrunner;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.exporter.model.field.UserModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

public class UserValueService implements ValueService {

    @Override
    public UserModel getValue(Issue issue, Field field) {
        UserModel userModel = new UserModel();
        // An unset field gives null; a value of another type, such as a list of users, throws
        // ClassCastException.
        userModel.setUser((ApplicationUser) issue.getCustomFieldValue((CustomField) field));
        return userModel;
    }

}

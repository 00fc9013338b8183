/*
 * Wraps a single-user custom field's value in a UserModel only when the stored value is an
 * ApplicationUser; null or any other type leaves the user unset, and a model is still returned.
 */
package com.belvozo.jira.exporter.service.field.value.custom;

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
        Object value = issue.getCustomFieldValue((CustomField) field);
        if (value instanceof ApplicationUser) {
            model.setUser((ApplicationUser) value);
        }
        return model;
    }
}

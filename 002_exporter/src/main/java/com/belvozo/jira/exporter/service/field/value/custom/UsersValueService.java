/*
 * Stores a multi-user custom field's value in a UsersModel when it is an ArrayList, without
 * checking its element types; null or any other value type leaves the users unset.
 */
package com.belvozo.jira.exporter.service.field.value.custom;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.UsersModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.ArrayList;

public class UsersValueService implements ValueService {

    @Override
    public UsersModel getValue(Issue issue, Field field) {
        UsersModel model = new UsersModel();
        Object value = issue.getCustomFieldValue((CustomField) field);
        if (value instanceof ArrayList) {
            model.setUsers((ArrayList) value);
        }
        return model;
    }
}

/*
 * Copies a multi-user custom field value from an issue into a UsersModel as an untyped List.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.UsersModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.List;

public class UserMultiValueService implements ValueService {
    @Override
    public UsersModel getValue(Issue issue, Field field) {
        UsersModel model = new UsersModel();
        // The raw cast does not check that the elements are users, and a null value is stored as
        // null.
        model.setUsers((List) issue.getCustomFieldValue((CustomField) field));
        return model;
    }
}

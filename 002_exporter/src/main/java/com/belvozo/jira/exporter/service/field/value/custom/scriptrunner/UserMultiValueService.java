/*
 * Copies a multi-user custom field value, expected to be a List, into a UsersModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.scriptrunner;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.UsersModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.List;

public class UserMultiValueService implements ValueService {

    @Override
    public UsersModel getValue(Issue issue, Field field) {
        UsersModel usersModel = new UsersModel();
        // The raw List cast performs no element check, so element types are checked only when
        // later code uses them; null is passed through unchanged.
        usersModel.setUsers((List) issue.getCustomFieldValue((CustomField) field));
        return usersModel;
    }

}

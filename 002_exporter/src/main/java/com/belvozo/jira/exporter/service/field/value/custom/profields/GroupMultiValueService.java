/*
 * Copies a multi-group custom field value from an issue into a GroupsModel, casting the raw value
 * to an untyped List.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.GroupsModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.List;

public class GroupMultiValueService implements ValueService {
    @Override
    public GroupsModel getValue(Issue issue, Field field) {
        GroupsModel model = new GroupsModel();
        // Element types are not checked by this cast, and an empty field gives null groups, not an
        // empty list.
        model.setGroups((List) issue.getCustomFieldValue((CustomField) field));
        return model;
    }
}

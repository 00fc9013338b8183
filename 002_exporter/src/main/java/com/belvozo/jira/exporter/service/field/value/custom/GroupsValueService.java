/*
 * Copies a multi-group custom field's value into a GroupsModel when it is an ArrayList; null, or
 * any other collection type including another List implementation, leaves the groups unset.
 */
package com.belvozo.jira.exporter.service.field.value.custom;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.GroupsModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.ArrayList;

public class GroupsValueService implements ValueService {

    @Override
    public GroupsModel getValue(Issue issue, Field field) {
        GroupsModel model = new GroupsModel();
        Object value = issue.getCustomFieldValue((CustomField) field);
        if (value instanceof ArrayList) {
            model.setGroups((ArrayList) value);
        }
        return model;
    }

}

/*
 * Extracts one group from a group custom field and accepts either a single Group or an ArrayList
 * of groups as the stored value.
 */
package com.belvozo.jira.exporter.service.field.value.custom;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.GroupModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.ArrayList;

public class GroupValueService implements ValueService {

    @Override
    public GroupModel getValue(Issue issue, Field field) {
        GroupModel model = new GroupModel();
        Object value = issue.getCustomFieldValue((CustomField) field);
        // For a list only the first element is used, so [admins, devs] gives admins; an empty list
        // throws IndexOutOfBoundsException, and any other value type leaves the group unset.
        if (value instanceof ArrayList) {
            model.setGroup((Group) ((ArrayList) value).get(0));
        } else if (value instanceof Group) {
            model.setGroup((Group) value);
        }
        return model;
    }
}

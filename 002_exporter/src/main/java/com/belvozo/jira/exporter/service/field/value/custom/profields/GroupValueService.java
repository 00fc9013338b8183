/*
 * Wraps the single Crowd Group stored in a custom field on an issue in a GroupModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.GroupModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

public class GroupValueService implements ValueService {
    @Override
    public GroupModel getValue(Issue issue, Field field) {
        GroupModel model = new GroupModel();
        // A null value passes through as null; a value that is not a Group throws
        // ClassCastException.
        model.setGroup((Group) issue.getCustomFieldValue((CustomField) field));
        return model;
    }
}

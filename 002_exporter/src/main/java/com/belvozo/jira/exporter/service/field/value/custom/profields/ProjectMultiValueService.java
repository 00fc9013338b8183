/*
 * Copies a multi-project custom field value from an issue into a ProjectsModel as an untyped List.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.ProjectsModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.List;

public class ProjectMultiValueService implements ValueService {
    @Override
    public ProjectsModel getValue(Issue issue, Field field) {
        ProjectsModel model = new ProjectsModel();
        // Element types are not checked by this cast, and an empty field leaves the model with
        // null rather than an empty list.
        model.setProjects((List) issue.getCustomFieldValue((CustomField) field));
        return model;
    }
}

/*
 * Wraps the single Jira Project stored in a project-type custom field on an issue in a
 * ProjectModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.project.Project;
import com.belvozo.jira.exporter.model.field.ProjectModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

public class ProjectValueService implements ValueService {
    @Override
    public ProjectModel getValue(Issue issue, Field field) {
        ProjectModel model = new ProjectModel();
        // The Field argument must be a CustomField, or the inner cast throws ClassCastException; a
        // null value is stored as null.
        model.setProject((Project) issue.getCustomFieldValue((CustomField) field));
        return model;
    }
}

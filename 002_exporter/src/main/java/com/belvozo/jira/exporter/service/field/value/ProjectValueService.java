/*
 * Stores the issue's project object in a ProjectModel as getProjectObject returns it, with no
 * lookup of its own; each call creates a fresh model.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.ProjectModel;

public class ProjectValueService implements ValueService {

    public ProjectValueService() {
    }

    @Override
    public ProjectModel getValue(Issue issue, Field field) {
        ProjectModel model = new ProjectModel();
        model.setProject(issue.getProjectObject());
        return model;
    }
}

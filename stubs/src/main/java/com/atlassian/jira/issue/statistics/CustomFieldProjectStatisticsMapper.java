// Stand-in for Jira's CustomFieldProjectStatisticsMapper (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.statistics;

import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;

/** Groups issues by the project id stored in a project custom field. */
public class CustomFieldProjectStatisticsMapper implements StatisticsMapper<Project> {

    private final ProjectManager projectManager;
    private final CustomField customField;

    public CustomFieldProjectStatisticsMapper(ProjectManager projectManager, CustomField customField,
                                              CustomFieldInputHelper customFieldInputHelper, JiraAuthenticationContext authenticationContext) {
        this.projectManager = projectManager;
        this.customField = customField;
    }

    @Override
    public String getDocumentConstant() {
        return customField.getId();
    }

    @Override
    public Project getValueFromLuceneField(String documentValue) {
        return documentValue == null || documentValue.isEmpty() ? null : projectManager.getProjectObj(Long.valueOf(documentValue));
    }
}

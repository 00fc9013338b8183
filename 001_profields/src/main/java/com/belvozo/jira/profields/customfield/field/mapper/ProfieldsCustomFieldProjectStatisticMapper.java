/*
 * Turns the stored Lucene value of a project custom field back into a Project for issue
 * statistics, by looking the stored text up as a project key. It keeps its own reference to the
 * ProjectManager passed to the parent so the override can do that lookup.
 */
package com.belvozo.jira.profields.customfield.field.mapper;

import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.statistics.CustomFieldProjectStatisticsMapper;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;

import org.apache.commons.lang.StringUtils;

public class ProfieldsCustomFieldProjectStatisticMapper extends CustomFieldProjectStatisticsMapper
{

private ProjectManager projectManager;

	
	public ProfieldsCustomFieldProjectStatisticMapper(ProjectManager projectManager,
			CustomField customField,
			CustomFieldInputHelper customFieldInputHelper,
			JiraAuthenticationContext authenticationContext)
	{
		super(projectManager, customField, customFieldInputHelper, authenticationContext);
		this.projectManager = projectManager;
	}
	
	@Override
	public Project getValueFromLuceneField(final String documentValue)
	{
		// A null or blank document value yields null without calling the manager; otherwise the
		// result is whatever getProjectObjByKey returns, which is null when no project has that
		// key.
		if (StringUtils.isNotBlank(documentValue))
		{
			return projectManager.getProjectObjByKey(documentValue);
	    }
	    return null;
	}


	
}

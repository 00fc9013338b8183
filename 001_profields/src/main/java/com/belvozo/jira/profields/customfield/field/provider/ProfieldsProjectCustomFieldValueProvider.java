/*
 * Reads a project custom field's submitted value and resolves it to a Project by key. getValue
 * pulls the field's parameters from the values holder, asks the field type for their string form
 * and looks the project up; getStringValue returns that project's key, or null when no project was
 * found.
 */
package com.belvozo.jira.profields.customfield.field.provider;

import com.atlassian.jira.issue.customfields.CustomFieldValueProvider;
import com.atlassian.jira.issue.customfields.impl.FieldValidationException;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.transport.FieldValuesHolder;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;

import java.util.List;

import org.apache.log4j.Logger;

public class ProfieldsProjectCustomFieldValueProvider implements CustomFieldValueProvider
{
	
	private static final Logger LOGGER = Logger.getLogger(ProfieldsProjectCustomFieldValueProvider.class);
	
	private final ProjectManager projectManager;


	public ProfieldsProjectCustomFieldValueProvider(ProjectManager projectManager)
	{
		this.projectManager = projectManager;
	}

	@Override
	public Object getStringValue(CustomField customField, FieldValuesHolder fieldValuesHolder)
	{
		Project project = getValue(customField, fieldValuesHolder);
		
		return project !=null ? project.getKey() : null;
	}

	@Override
	public Project getValue(CustomField customField, FieldValuesHolder issueFieldParams)
	{
		CustomFieldParams customFieldParams = customField.getCustomFieldValues(issueFieldParams);
        // The field type may return either a list or a single value; from a list only the first
        // element is used.
        Object obj = customField.getCustomFieldType().getStringValueFromCustomFieldParams(customFieldParams);
        
        
        Object value = null;
        if (obj instanceof List<?>)
        {
            // An empty list leaves value null, which gives a null result below.
            if (!((List<?>) obj).isEmpty()) value= ((List<?>) obj).get(0);
        }
        else value = obj;
        
        // Anything that is not a String, including null, gives null without a lookup.
        return value instanceof String ? getProject((String) value): null;
	}
	
	private Project getProject(String projectKey)
	{
		try
		{
			final Project project = projectManager.getProjectObjByKey(projectKey);
			
			// An unknown key gives null here rather than an exception.
			if(project == null)
			{
				return null;
				
			}

			return project;
		}catch(FieldValidationException exception)
		{
			// After the warning the method falls through and returns null, the same as for an
			// unknown key.
			LOGGER.warn(projectKey +" not a valid project key");
		}
		
		return null;
	}
	

}

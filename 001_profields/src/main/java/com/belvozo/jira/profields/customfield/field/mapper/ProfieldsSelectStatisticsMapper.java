/*
 * Select-field statistics mapper that keeps the parent's behaviour but names its index document
 * field from the custom field id plus a fixed suffix.
 */
package com.belvozo.jira.profields.customfield.field.mapper;

import com.atlassian.jira.issue.customfields.converters.SelectConverter;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.customfields.statistics.SelectStatisticsMapper;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.security.JiraAuthenticationContext;

public class ProfieldsSelectStatisticsMapper  extends SelectStatisticsMapper
{

 private final CustomField customField;
	
	 public ProfieldsSelectStatisticsMapper(CustomField customField,
			 								SelectConverter selectConverter,
			 								JiraAuthenticationContext jiraAuthenticationContext,
			 								CustomFieldInputHelper customFieldInputHelper)
	 {
		super(customField, selectConverter, jiraAuthenticationContext, customFieldInputHelper);
		this.customField = customField;
	 }
	
	 @Override
     public String getDocumentConstant()
	 {
	        // For a field with id customfield_10100 the constant is customfield_10100_sta, so any
	        // caller asking this mapper for its document field gets the suffixed name.
	        return customField.getId() + "_sta";
	 }
	
}

// Stand-in for Jira's MultipleCustomFieldType (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields;

import com.atlassian.jira.issue.context.JiraContextNode;
import com.atlassian.jira.issue.customfields.option.Options;
import com.atlassian.jira.issue.fields.config.FieldConfig;

/** A custom field type whose values are chosen from options. */
public interface MultipleCustomFieldType<T, S> extends CustomFieldType<T, S> {

    Options getOptions(FieldConfig fieldConfig, JiraContextNode jiraContextNode);
}

// Stand-in for Jira's GroupPickerSearcher (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.searchers;

import com.atlassian.jira.issue.customfields.converters.GroupConverter;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.jql.values.GroupValuesGenerator;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.web.FieldVisibilityManager;

/** Searcher for group picker fields. */
public class GroupPickerSearcher extends AbstractInitializationCustomFieldSearcher {

    /**
     * Drops every argument, unlike Jira's searcher, which keeps them.
     */
    public GroupPickerSearcher(GroupConverter groupConverter, FieldVisibilityManager fieldVisibilityManager,
                               JqlOperandResolver jqlOperandResolver, GroupManager groupManager,
                               GroupValuesGenerator groupValuesGenerator, CustomFieldInputHelper customFieldInputHelper) {
    }
}

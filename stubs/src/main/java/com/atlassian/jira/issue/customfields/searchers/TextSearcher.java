// Stand-in for Jira's TextSearcher (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.searchers;

import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.web.FieldVisibilityManager;

/** Searcher for free text fields. */
public class TextSearcher extends AbstractInitializationCustomFieldSearcher {

    /**
     * Drops every argument, unlike Jira's.
     */
    public TextSearcher(FieldVisibilityManager fieldVisibilityManager, JqlOperandResolver jqlOperandResolver,
                        CustomFieldInputHelper customFieldInputHelper) {
    }
}

// Stand-in for Jira's SimpleCustomFieldSearcherClauseHandler (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.searchers;

import com.atlassian.jira.JiraDataType;
import com.atlassian.jira.jql.query.ActualValueCustomFieldClauseQueryFactory;
import com.atlassian.jira.jql.validator.ClauseValidator;
import com.atlassian.query.operator.Operator;

import java.util.Set;

public class SimpleCustomFieldSearcherClauseHandler implements CustomFieldSearcherClauseHandler {

    /**
     * Drops every argument, which Jira's handler keeps.
     */
    public SimpleCustomFieldSearcherClauseHandler(ClauseValidator validator, ActualValueCustomFieldClauseQueryFactory queryFactory,
                                                  Set<Operator> supportedOperators, JiraDataType dataType) {
    }
}

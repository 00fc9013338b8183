// Stand-in for Jira's SimpleCustomFieldContextValueGeneratingClauseHandler (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.searchers;

import com.atlassian.jira.JiraDataType;
import com.atlassian.jira.jql.context.ClauseContextFactory;
import com.atlassian.jira.jql.query.ActualValueCustomFieldClauseQueryFactory;
import com.atlassian.jira.jql.validator.ClauseValidator;
import com.atlassian.jira.jql.values.CustomFieldOptionsClauseValuesGenerator;
import com.atlassian.query.operator.Operator;

import java.util.Set;

/**
 * Drops all of its arguments, unlike Jira's handler, which keeps them to build, validate and
 * complete clauses.
 */
public class SimpleCustomFieldContextValueGeneratingClauseHandler implements CustomFieldSearcherClauseHandler {

    public SimpleCustomFieldContextValueGeneratingClauseHandler(ClauseValidator validator, ActualValueCustomFieldClauseQueryFactory queryFactory,
                                                                ClauseContextFactory contextFactory, CustomFieldOptionsClauseValuesGenerator valuesGenerator,
                                                                Set<Operator> supportedOperators, JiraDataType dataType) {
    }
}

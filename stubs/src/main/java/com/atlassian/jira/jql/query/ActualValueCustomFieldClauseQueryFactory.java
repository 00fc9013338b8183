// Stand-in for Jira's ActualValueCustomFieldClauseQueryFactory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.query;

import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.jql.util.IndexValueConverter;

/** Builds index queries for a custom field from the clause values, converted for the index. */
public class ActualValueCustomFieldClauseQueryFactory {

    public ActualValueCustomFieldClauseQueryFactory(String documentConstant, JqlOperandResolver operandResolver,
                                                    IndexValueConverter indexValueConverter, boolean supportsRelational) {
    }
}

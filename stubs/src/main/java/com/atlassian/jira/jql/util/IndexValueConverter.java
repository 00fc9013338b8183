// Stand-in for Jira's IndexValueConverter (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.util;

import com.atlassian.jira.jql.operand.QueryLiteral;

/** Turns a JQL literal into the text stored in the index, or null when it has none. */
public interface IndexValueConverter {

    String convertToIndexValue(QueryLiteral rawValue);
}

// Stand-in for Jira's Query (host API, not served by any registry): only the members this project calls.
package com.atlassian.query;

import com.atlassian.query.clause.Clause;

/** A JQL query: its where clause and its JQL text. */
public interface Query {

    Clause getWhereClause();

    String getQueryString();
}

// Stand-in for Jira's QueryImpl (host API, not served by any registry): only the members this project calls.
package com.atlassian.query;

import com.atlassian.query.clause.Clause;

/** A query built from a clause tree, or parsed from the given JQL text. */
public class QueryImpl implements Query {

    private final Clause whereClause;
    private final String queryString;

    public QueryImpl(Clause whereClause) {
        this(whereClause, null);
    }

    public QueryImpl(Clause whereClause, String queryString) {
        this.whereClause = whereClause;
        this.queryString = queryString;
    }

    @Override
    public Clause getWhereClause() {
        return whereClause;
    }

    /** The original text when parsed, else the JQL of the clause tree ("" when there is no clause). */
    @Override
    public String getQueryString() {
        if (queryString != null) {
            return queryString;
        }
        return whereClause == null ? "" : whereClause.toString();
    }

    @Override
    public String toString() {
        return getQueryString();
    }
}

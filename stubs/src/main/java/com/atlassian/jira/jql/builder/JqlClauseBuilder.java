// Stand-in for Jira's JqlClauseBuilder (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.builder;

import com.atlassian.query.clause.Clause;

/** Builds a where clause; the clauses added are joined with AND. */
public interface JqlClauseBuilder {

    JqlClauseBuilder and();

    JqlClauseBuilder project(String... projectKeys);

    JqlClauseBuilder savedFilter(String filterId);

    JqlClauseBuilder addClause(Clause clause);

    Clause buildClause();
}

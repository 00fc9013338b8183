// Stand-in for Jira's Clause (host API, not served by any registry): only the members this project calls.
package com.atlassian.query.clause;

import java.util.List;

/** A node of a JQL where clause; toString gives its JQL. */
public interface Clause {

    /** The field name of a terminal clause, or the operator name (e.g. "AND") of a compound one. */
    String getName();

    List<Clause> getClauses();
}

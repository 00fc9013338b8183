// Stand-in for Jira's AndClause (host API, not served by any registry): only the members this project calls.
package com.atlassian.query.clause;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** All of the sub-clauses must hold. */
public class AndClause implements Clause {

    private final List<Clause> clauses;

    public AndClause(Collection<? extends Clause> clauses) {
        this.clauses = Collections.unmodifiableList(new ArrayList<Clause>(clauses));
    }

    @Override
    public String getName() {
        return "AND";
    }

    @Override
    public List<Clause> getClauses() {
        return clauses;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Clause clause : clauses) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append(clause);
        }
        return sb.toString();
    }
}

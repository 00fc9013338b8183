// Stand-in for Jira's JqlQueryBuilder (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.builder;

import com.atlassian.query.Query;
import com.atlassian.query.QueryImpl;
import com.atlassian.query.clause.AndClause;
import com.atlassian.query.clause.Clause;
import com.atlassian.query.clause.TerminalClauseImpl;
import com.atlassian.query.operator.Operator;

import java.util.ArrayList;
import java.util.List;

/** Builds a JQL query from clauses. */
public class JqlQueryBuilder {

    private final JqlClauseBuilder where = new ClauseBuilder();

    public static JqlQueryBuilder newBuilder() {
        return new JqlQueryBuilder();
    }

    public static JqlClauseBuilder newClauseBuilder() {
        return new ClauseBuilder();
    }

    public JqlClauseBuilder where() {
        return where;
    }

    public Query buildQuery() {
        return new QueryImpl(where.buildClause());
    }

    private static final class ClauseBuilder implements JqlClauseBuilder {

        private final List<Clause> clauses = new ArrayList<>();

        /**
         * This and() changes nothing because buildClause always joins every clause with AND,
         * whereas in Jira it sets how the next clause is joined.
         */
        @Override
        public JqlClauseBuilder and() {
            return this;
        }

        @Override
        public JqlClauseBuilder project(String... projectKeys) {
            return addClause(new TerminalClauseImpl("project", projectKeys.length == 1 ? Operator.EQUALS : Operator.IN, projectKeys));
        }

        @Override
        public JqlClauseBuilder savedFilter(String filterId) {
            return addClause(new TerminalClauseImpl("filter", Operator.EQUALS, filterId));
        }

        @Override
        public JqlClauseBuilder addClause(Clause clause) {
            if (clause != null) {
                clauses.add(clause);
            }
            return this;
        }

        @Override
        public Clause buildClause() {
            if (clauses.isEmpty()) {
                return null;
            }
            return clauses.size() == 1 ? clauses.get(0) : new AndClause(clauses);
        }
    }
}

// Stand-in for Jira's TerminalClauseImpl (host API, not served by any registry): only the members this project calls.
package com.atlassian.query.clause;

import com.atlassian.query.operator.Operator;

import java.util.Collections;
import java.util.List;

/** A "field operator value" clause, e.g. project = ABC or key in. */
public class TerminalClauseImpl implements Clause {

    private final String name;
    private final Operator operator;
    private final String[] values;

    public TerminalClauseImpl(String name, Operator operator, String... values) {
        this.name = name;
        this.operator = operator;
        this.values = values;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Clause> getClauses() {
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(quote(name)).append(' ').append(operator.getDisplayString()).append(' ');
        if (operator == Operator.IN || operator == Operator.NOT_IN) {
            sb.append('(');
            for (int i = 0; i < values.length; i++) {
                sb.append(i > 0 ? ", " : "").append(quote(values[i]));
            }
            return sb.append(')').toString();
        }
        return sb.append(quote(values[0])).toString();
    }

    /** Words of letters, digits, '_' and '-' stay bare; anything else is double-quoted. */
    private static String quote(String value) {
        if (value.matches("[A-Za-z0-9_\\-]+")) {
            return value;
        }
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}

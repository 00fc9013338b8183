// Stand-in for Jira's Operator (host API, not served by any registry): only the members this project calls.
package com.atlassian.query.operator;

/** JQL operators. */
public enum Operator {
    EQUALS("="), NOT_EQUALS("!="), LESS_THAN("<"), LESS_THAN_EQUALS("<="), GREATER_THAN(">"), GREATER_THAN_EQUALS(">="),
    IN("in"), NOT_IN("not in"), IS("is"), IS_NOT("is not");

    private final String displayString;

    Operator(String displayString) {
        this.displayString = displayString;
    }

    public String getDisplayString() {
        return displayString;
    }
}

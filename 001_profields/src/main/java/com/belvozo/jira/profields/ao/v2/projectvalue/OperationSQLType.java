/*
 * Pairs each comparison kind with the operator text that getSql returns.
 */
package com.belvozo.jira.profields.ao.v2.projectvalue;

/**
 * Enum with SQL operations values.
 *
 */
public enum OperationSQLType {

    EQUAL("="),
    NOT_EQUAL("!="),
    LIKE("LIKE"),
    /**
     * NOT_CONTAINS returns the same LIKE text as LIKE, so only the constant itself, not getSql,
     * tells the two apart.
     */
    NOT_CONTAINS("LIKE"),
    GREATER(">"),
    LESS("<"),
    GREATER_EQUAL(">="),
    LESS_EQUAL("<="),
    IN("IN"),
    NOT_IN("NOT IN"),
    IS("="),
    ISNOT("!=");

    private String sql;

    OperationSQLType(String value) {
        this.sql = value;
    }

    public String getSql() {
        return this.sql;
    }
}

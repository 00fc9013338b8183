/*
 * The three operations that can be recorded. Each one carries the label text that
 * HistoricalGeneralServiceImpl writes into a history row.
 */
package com.belvozo.jira.profields.historical.annotation;

public enum HistoricalOperation {
    CREATE("Create"),
    UPDATE("Update"),
    DELETE("Delete");

    private String value;

    private HistoricalOperation(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

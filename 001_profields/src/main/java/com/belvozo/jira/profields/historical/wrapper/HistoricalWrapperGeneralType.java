/*
 * Enum with one constant, PERMISSION, whose getValue() returns the label "Permission".
 */
package com.belvozo.jira.profields.historical.wrapper;

public enum HistoricalWrapperGeneralType {

    PERMISSION("Permission");

    private String value;

    HistoricalWrapperGeneralType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

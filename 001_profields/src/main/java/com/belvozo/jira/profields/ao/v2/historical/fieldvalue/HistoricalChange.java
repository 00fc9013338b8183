/*
 * Immutable carrier of one change's old and new stored values and their display text, passed to
 * HistoricalFieldMgr.create to fill the four value columns.
 */
package com.belvozo.jira.profields.ao.v2.historical.fieldvalue;

public class HistoricalChange {
    private final String oldValue;
    private final String newValue;
    private final String oldDisplay;
    private final String newDisplay;

    /**
     * Arguments go old value, old display, new value, new display, which is not the order the
     * fields are declared in.
     */
    public HistoricalChange(String oldValue, String oldDisplay, String newValue, String newDisplay) {
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.oldDisplay = oldDisplay;
        this.newDisplay = newDisplay;
    }

    public String getOldValue() {
        return oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public String getOldDisplay() {
        return oldDisplay;
    }

    public String getNewDisplay() {
        return newDisplay;
    }
}

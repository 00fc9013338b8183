/*
 * Pairs a field value as stored with the text shown for it; HistoricalFieldModel builds one for
 * the old value and one for the new value.
 */
package com.belvozo.jira.profields.model.historical.out;

import org.codehaus.jackson.annotate.JsonProperty;

public class ValueHistoricalModel {

    private String value;
    private String display;

    public ValueHistoricalModel(String value, String display) {
        this.value = value;
        this.display = display;
    }

    @JsonProperty
    public String getValue() {
        return value;
    }

    @JsonProperty
    public String getDisplay() {
        return display;
    }
}

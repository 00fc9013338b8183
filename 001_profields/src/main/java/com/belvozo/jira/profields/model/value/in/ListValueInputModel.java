package com.belvozo.jira.profields.model.value.in;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A list item value, optionally with the value of its parent item; unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListValueInputModel extends TextValueInputModel {

    /**
     * Stays null when the JSON has no parentValue. The inherited value is read apart from it.
     */
    private String parentValue;

    public String getParentValue() {
        return parentValue;
    }

    public void setParentValue(String parentValue) {
        this.parentValue = parentValue;
    }

}

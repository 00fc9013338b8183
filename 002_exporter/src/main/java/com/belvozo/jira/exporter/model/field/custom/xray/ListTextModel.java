/*
 * Holds a list of strings as a field value, read and replaced whole through a plain get and set
 * pair.
 */
package com.belvozo.jira.exporter.model.field.custom.xray;

import com.belvozo.jira.exporter.model.field.FieldModel;

import java.util.List;

public class ListTextModel extends FieldModel {
    private List<String> values;

    public List<String> get() {
        return values;
    }

    public void set(List<String> values) {
        this.values = values;
    }
}

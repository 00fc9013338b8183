package com.belvozo.jira.exporter.model.field.custom.xray;

import com.belvozo.jira.exporter.model.field.FieldModel;

/**
 * Holds an untyped field value, read later by reflection; null when the field is empty.
 */
public class ObjectModel extends FieldModel {
    /**
     * Any type may be stored; the setter does no check on it.
     */
    private Object value;

    public Object get() {
        return value;
    }

    public void set(Object value) {
        this.value = value;
    }
}

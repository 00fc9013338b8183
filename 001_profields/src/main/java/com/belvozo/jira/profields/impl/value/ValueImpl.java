/*
 * Holds one field's value. A multiple field starts with an empty ArrayList that addValue appends
 * to. A single field starts at null and addValue replaces it. The list cast in addValue relies on
 * isMultiple giving the same answer it gave at construction.
 */
package com.belvozo.jira.profields.impl.value;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.value.Value;

import java.util.ArrayList;
import java.util.List;

public class ValueImpl implements Value {

    private final Field field;
    private Object value;

    public ValueImpl(Field field) {
        this.field = field;
        this.value = createDefaultValue(field);
    }

    @Override
    public Field getField() {
        return field;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void addValue(Object value) {
        if (field.isMultiple()) {
            ((List<Object>) this.value).add(value);
        } else {
            this.value = value;
        }
    }

    private Object createDefaultValue(Field field) {
        return field.isMultiple() ? new ArrayList<>() : null;
    }
}

/*
 * Pairs a field with a value that addValue can add to.
 */
package com.belvozo.jira.profields.api.value;

import com.belvozo.jira.profields.api.field.Field;

public interface Value {
    Field getField();
    Object getValue();
    void addValue(Object value);
}

/*
 * Holds one Value per field, in the given field order, and finds entries by comparing field ids.
 */
package com.belvozo.jira.profields.api.value;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.impl.value.ValueImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class ValueList extends ArrayList<Value> {

    public ValueList(List<Field> fields) {
        // Each field goes through the ValueImpl constructor, so a field passed twice gets two
        // entries.
        super(fields.stream().map(ValueImpl::new).collect(Collectors.toList()));
    }

    /**
     * Updates only the first entry that matches; a field missing from the list is silently
     * ignored.
     */
    public void add(Field field, Object value) {
        Optional<Value> storedValue = this.stream()
                .filter(currentValue -> currentValue.getField().getId().equals(field.getId())).findFirst();

        storedValue.ifPresent(currentValue -> currentValue.addValue(value));
    }

    public Object getValue(Field field) {
        Optional<Value> storedValue = this.stream()
                .filter(currentValue -> currentValue.getField().getId().equals(field.getId())).findFirst();

        // An absent field gives null, the same as a stored null value.
        if(storedValue.isPresent()) {
            return storedValue.get().getValue();
        }
        return null;
    }

}

/*
 * Links each stored list item type key to the field types it serves and supports lookups in both
 * directions. Both static lookups scan values() and return null, not an exception, when nothing
 * matches. isValidKey is the key lookup turned into a boolean.
 */
package com.belvozo.jira.profields.ao.v2.listitem;

import com.belvozo.jira.profields.api.field.FieldType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Optional;
import java.util.stream.Stream;

public enum ListItemType {
    STATUS("status", FieldType.STATUS),
    PRIORITY("priority", FieldType.PRIORITY),
    /**
     * TEXT is the only constant that covers two field types, LIST and LIST_MULTIPLE.
     */
    TEXT("text", FieldType.LIST, FieldType.LIST_MULTIPLE);
    private String name;
    private HashSet<FieldType> fieldTypes = new HashSet<>();

    ListItemType(String name, FieldType... fieldTypes) {
        this.name = name;
        this.fieldTypes.addAll(Arrays.asList(fieldTypes));
    }

    public String getName() {
        return name;
    }

    public boolean isEquals(String customFieldType) {
        return this.name.equals(customFieldType);
    }

    public static boolean isValidKey(String listItemTypeKey) {
        if (getListItemTypeByKey(listItemTypeKey) != null) {
            return true;
        }

        return false;
    }

    /**
     * Keys are distinct, so findAny returns the single exact, case-sensitive match. A null key
     * matches nothing because equals(null) is false.
     */
    public static ListItemType getListItemTypeByKey(String listItemTypeKey) {
        Optional<ListItemType> type = Stream.of(values()).filter(
                item -> item.isEquals(listItemTypeKey)
        ).findAny();
        return type.isPresent() ? type.get() : null;
    }

    public static ListItemType getListItemTypeByFieldType(FieldType fieldType) {
        Optional<ListItemType> type = Stream.of(values()).filter(
                item -> item.isFieldType(fieldType)).findAny();
        return type.isPresent() ? type.get() : null;
    }

    public boolean isFieldType(FieldType fieldType) {
        return this.fieldTypes.contains(fieldType);
    }
}

/*
 * Six status kinds with a case-insensitive lookup by name.
 */
package com.belvozo.jira.profields.api.field.item.status;

import java.util.Optional;
import java.util.stream.Stream;

public enum StatusItemType {
    DEFAULT, SUCCESS, REMOVED, INPROGRESS, NEW, MOVED;

    public static StatusItemType getByName(String name) {
        // Both sides are lowercased, so "inprogress" matches INPROGRESS. A null name throws
        // NullPointerException at toLowerCase.
        Optional<StatusItemType> type = Stream.of(StatusItemType.values()).filter(statusItemType -> statusItemType.name().toLowerCase().equals(name.toLowerCase())).findAny();
        // Names that match no kind yield null.
        return type.isPresent() ? type.get() : null;
    }
}

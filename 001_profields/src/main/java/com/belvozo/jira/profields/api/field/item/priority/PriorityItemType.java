/*
 * Seven priority levels with a case-insensitive lookup by name.
 */
package com.belvozo.jira.profields.api.field.item.priority;

import java.util.Optional;
import java.util.stream.Stream;

public enum PriorityItemType {
    HIGH3, HIGH2, HIGH1, MEDIUM, LOW1, LOW2, LOW3;

    public static PriorityItemType getByName(String name) {
        // Both sides are lowercased, so "high1" matches HIGH1. A null name throws
        // NullPointerException at toLowerCase.
        Optional<PriorityItemType> type = Stream.of(PriorityItemType.values()).filter(priorityItemType -> priorityItemType.name().toLowerCase().equals(name.toLowerCase())).findAny();
        // Names that match no level yield null.
        return type.isPresent() ? type.get() : null;
    }
}

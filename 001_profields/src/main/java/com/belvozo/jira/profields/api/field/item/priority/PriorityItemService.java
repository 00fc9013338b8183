/*
 * Service contract for priority items. newBuilder gives a builder, and create turns that builder
 * into an item. The other methods list, update or delete items.
 */
package com.belvozo.jira.profields.api.field.item.priority;

import com.belvozo.jira.profields.api.field.priority.PriorityField;

import java.util.List;

public interface PriorityItemService {

    PriorityItemBuilder newBuilder();

    PriorityItem create(PriorityItemBuilder builder);

    List<PriorityItem> getItems(PriorityField priorityField);

    List<PriorityItem> getAllItems();

    void update(PriorityItem priorityItem);

    void delete(PriorityItem priorityItem);

    /**
     * Finds an item of the given field by its display text.
     */
    PriorityItem getItemByText(PriorityField priorityField, String text);
}

/*
 * Service contract for status items. newBuilder gives a builder, and create turns it into an item.
 * The other methods list, update or delete items.
 */
package com.belvozo.jira.profields.api.field.item.status;

import com.belvozo.jira.profields.api.field.status.StatusField;

import java.util.List;

public interface StatusItemService {

    StatusItemBuilder newBuilder();

    StatusItem create(StatusItemBuilder builder);

    List<StatusItem> getItems(StatusField statusField);

    List<StatusItem> getAllItems();

    void update(StatusItem statusItem);

    void delete(StatusItem statusItem);

    /**
     * Finds an item of the given status field by its display text.
     */
    StatusItem getItemByText(StatusField statusField, String text);
}

package com.belvozo.jira.profields.model.field.out;

import com.belvozo.jira.profields.model.listitem.out.ItemModel;

import java.util.List;

/**
 * Interface responsible of manage a list of items
 */
public interface ListModel extends FieldModel {
    /**
     * Null when items were not expanded.
     */
    List<ItemModel> getListItems();
}

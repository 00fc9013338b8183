/*
 * Records, while a TEXT list is being replaced, which stored items match which input positions and
 * which match none. ItemRest fills it while scanning stored items and reads it while walking the
 * inputs.
 */
package com.belvozo.jira.profields.rest.api.v2.listitem;

import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;
import com.belvozo.jira.profields.model.listitem.in.ListItemInputModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the input items together with the stored items matched for update (by input index)
 * and the stored items left over.
 */
class ListItemStore {

    /**
     * Keyed by the input index the stored item matched; a missing key means the input at that
     * index is created as a new item.
     */
    private HashMap<Integer, ItemWrapper> listItemForUpdate = new HashMap<>();

    private List<ItemWrapper> remainingListItem = new ArrayList<>();

    private List<ListItemInputModel> inputListItem = new ArrayList<>();

    public ListItemStore() {
    }

    public void putListItemForUpdate(Integer index, ItemWrapper item) {
        this.listItemForUpdate.put(index, item);
    }

    public ItemWrapper getListItemForUpdate(Integer index) {
        return this.listItemForUpdate.get(index);
    }

    public void putRemainingListItem(ItemWrapper listItem) {
        this.remainingListItem.add(listItem);
    }

    public void setRemainingListItem(List<ItemWrapper> listItem) {
        this.remainingListItem = listItem;
    }

    public List<ItemWrapper> getRemainingListItem() {
        return this.remainingListItem;
    }

    /**
     * Keeps the given list reference itself, so later changes to the caller's list show through
     * here.
     */
    public void setInputItems(List<ListItemInputModel> listItemInputModes) {
        this.inputListItem = listItemInputModes;
    }

    public List<ListItemInputModel> getInputItems() {
        return this.inputListItem;
    }
}

/*
 * Converts list items to and from stored text for both list services, keyed on the item's value.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.list.ListItemService;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.impl.unknown.UnknownListItemImpl;

public class ListValueServiceHelper {

    private final ListItemService listItemService;

    public ListValueServiceHelper(ListItemService listItemService) {
        this.listItemService = listItemService;
    }

    public String format(ListItem listItem) {
        return listItem == null ? null : listItem.getValue();
    }

    /**
     * A null stored value means no item. Otherwise the item is looked up in the field by value and
     * parent value; when none is found, an UnknownListItemImpl is built from the stored value,
     * display and parent, so the saved choice is still returned.
     */
    public ListItem objectFromAo(ListField field, AOProjectValue aoValue) {
        if (aoValue.getValue() == null) {
            return null;
        }
        ListItem listItem = listItemService.getItemByValue(field, aoValue.getValue(), aoValue.getParentValue());

        if (listItem != null) {
            return listItem;
        }
        return new UnknownListItemImpl(field, aoValue.getValue(), aoValue.getDisplay(), aoValue.getParentValue());
    }
}

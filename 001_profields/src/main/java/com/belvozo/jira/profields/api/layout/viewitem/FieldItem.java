/*
 * Makes FieldViewItem usable as a ViewItem, built from a field and a required flag.
 */
package com.belvozo.jira.profields.api.layout.viewitem;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.viewitem.ViewItem;
import com.belvozo.jira.profields.viewitem.item.FieldViewItem;

public class FieldItem extends FieldViewItem implements ViewItem {
    /**
     * Private, so other classes must supply a field.
     */
    private FieldItem() {
    }

    public FieldItem(Field field, boolean required) {
        super(field, required);
    }
}

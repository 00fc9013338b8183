/*
 * Text list item as used inside the plugin. It joins the item wrapper bound to a ListParentField,
 * the text-item validation target and the public list item API, and adds read and write access to
 * its text.
 */
package com.belvozo.jira.profields.impl.listitem.type.list;

import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentField;
import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;
import com.belvozo.jira.profields.validation.validate.listitem.TargetTextItem;

public interface ListItem extends ItemWrapper<ListParentField>, TargetTextItem,
        com.belvozo.jira.profields.api.field.item.list.ListItem {

    String getText();

    void setText(String text);

}

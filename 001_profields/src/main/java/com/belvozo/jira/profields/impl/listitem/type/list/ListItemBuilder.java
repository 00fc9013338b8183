/*
 * Builder contract for text list items. It binds the generic builder to ListParentField fields and
 * adds the item's text, whose setter returns the builder for chaining.
 */
package com.belvozo.jira.profields.impl.listitem.type.list;

import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentField;
import com.belvozo.jira.profields.impl.listitem.builder.ItemBuilder;
import com.belvozo.jira.profields.validation.validate.listitem.TargetTextItem;

public interface ListItemBuilder  extends ItemBuilder<ListParentField, ListItemBuilder>, TargetTextItem,
        com.belvozo.jira.profields.api.field.item.list.ListItemBuilder {

    String getText();

    ListItemBuilder text(String text);

}

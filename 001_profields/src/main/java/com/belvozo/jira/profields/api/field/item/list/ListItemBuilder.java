/*
 * Fluent builder contract for list items. Each of text, value and parentValue returns the builder
 * type so calls chain, and each has a matching getter. ListItemService.create takes the filled
 * builder.
 */
package com.belvozo.jira.profields.api.field.item.list;

import com.belvozo.jira.profields.impl.field.item.ItemBuilder;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentField;

public interface ListItemBuilder extends ItemBuilder<ListParentField, ListItemBuilder> {
    String getText();

    ListItemBuilder text(String text);

    String getValue();

    ListItemBuilder value(String value);

    String getParentValue();

    ListItemBuilder parentValue(String parentValue);
}

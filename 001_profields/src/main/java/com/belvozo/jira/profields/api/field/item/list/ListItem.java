/*
 * Contract for one entry of a list field. Each entry holds a stored value, display text and a
 * parent value. Through Item it is bound to a ListParentField, and it can be compared with other
 * list items.
 */
package com.belvozo.jira.profields.api.field.item.list;

import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentField;

public interface ListItem extends Item<ListParentField> {

    String getValue();

    void setValue(String value);

    String getParentValue();

    void setParentValue(String parentValue);

    String getText();

    void setText(String text);

    int compareTo(ListItem otherListItem);
}

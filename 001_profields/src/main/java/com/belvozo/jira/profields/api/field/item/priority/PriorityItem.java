/*
 * Contract for a priority field item. It holds display text and a PriorityItemType, is bound to a
 * PriorityField through Item, and can be compared with other priority items.
 */
package com.belvozo.jira.profields.api.field.item.priority;

import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.impl.field.item.Item;

public interface PriorityItem extends Item<PriorityField> {

    void setText(String text);

    String getText();

    void setType(PriorityItemType type);

    PriorityItemType getType();

    int compareTo(PriorityItem otherPriorityItem);
}

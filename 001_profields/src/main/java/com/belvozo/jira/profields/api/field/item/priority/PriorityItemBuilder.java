/*
 * Fluent builder contract for priority items. Both text and type return the builder type so calls
 * chain, and getters expose the same two properties.
 */
package com.belvozo.jira.profields.api.field.item.priority;

import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.impl.field.item.ItemBuilder;

public interface PriorityItemBuilder extends ItemBuilder<PriorityField, PriorityItemBuilder> {
    String getText();

    PriorityItemBuilder text(String text);

    PriorityItemType getType();

    PriorityItemBuilder type(PriorityItemType type);

}

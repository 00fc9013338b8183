/*
 * Declares the internal priority item builder. It joins the generic item builder bound to a
 * priority field, the validation target and the public builder contract, so its fluent type setter
 * returns this builder for chaining.
 */
package com.belvozo.jira.profields.impl.listitem.type.priority;

import com.belvozo.jira.profields.api.field.item.priority.PriorityItemType;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.impl.listitem.builder.ItemBuilder;
import com.belvozo.jira.profields.validation.validate.listitem.TargetPriorityItem;

public interface PriorityItemBuilder extends ItemBuilder<PriorityField, PriorityItemBuilder>, TargetPriorityItem, com.belvozo.jira.profields.api.field.item.priority.PriorityItemBuilder {

    @Override
    PriorityItemType getType();

    @Override
    PriorityItemBuilder type(PriorityItemType type);

}

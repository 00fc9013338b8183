/*
 * Declares the internal priority list item. It is a wrapper bound to a priority field, a
 * validation target and the public priority item at once, and it narrows the type getter and
 * setter to the priority type enum.
 */
package com.belvozo.jira.profields.impl.listitem.type.priority;

import com.belvozo.jira.profields.api.field.item.priority.PriorityItemType;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;
import com.belvozo.jira.profields.validation.validate.listitem.TargetPriorityItem;

public interface PriorityItem extends ItemWrapper<PriorityField>, TargetPriorityItem, com.belvozo.jira.profields.api.field.item.priority.PriorityItem {

    @Override
    PriorityItemType getType();

    @Override
    void setType(PriorityItemType type);

}

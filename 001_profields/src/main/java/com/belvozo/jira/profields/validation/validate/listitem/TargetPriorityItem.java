package com.belvozo.jira.profields.validation.validate.listitem;

import com.belvozo.jira.profields.api.field.item.priority.PriorityItemType;

/**
 * Priority item target, which adds the priority type.
 */
public interface TargetPriorityItem extends TargetListItem {

    /**
     * Must be a type that PriorityTypeItemExistRule accepts.
     */
    PriorityItemType getType();
}

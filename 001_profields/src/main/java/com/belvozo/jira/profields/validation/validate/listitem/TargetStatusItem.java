package com.belvozo.jira.profields.validation.validate.listitem;

import com.belvozo.jira.profields.api.field.item.status.StatusItemType;

/**
 * Status item target, which adds the status type.
 */
public interface TargetStatusItem extends TargetListItem {

    /**
     * Must be a type that StatusTypeItemExistRule accepts.
     */
    StatusItemType getType();
}

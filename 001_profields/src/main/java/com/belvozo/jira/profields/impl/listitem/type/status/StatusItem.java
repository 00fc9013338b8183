/*
 * Declares the internal status list item. It is a wrapper bound to a status field, a status
 * validation target and the public status item at once, with type access narrowed to the status
 * enum.
 */
package com.belvozo.jira.profields.impl.listitem.type.status;

import com.belvozo.jira.profields.api.field.item.status.StatusItemType;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;
import com.belvozo.jira.profields.validation.validate.listitem.TargetStatusItem;

public interface StatusItem extends ItemWrapper<StatusField>, TargetStatusItem, com.belvozo.jira.profields.api.field.item.status.StatusItem {

    @Override
    StatusItemType getType();

    @Override
    void setType(StatusItemType type);

}

/*
 * Declares the internal status item builder. It joins the generic item builder bound to a status
 * field, the validation target and the public builder contract, so its fluent type setter returns
 * this builder.
 */
package com.belvozo.jira.profields.impl.listitem.type.status;

import com.belvozo.jira.profields.api.field.item.status.StatusItemType;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.impl.listitem.builder.ItemBuilder;
import com.belvozo.jira.profields.validation.validate.listitem.TargetStatusItem;

public interface StatusItemBuilder extends ItemBuilder<StatusField, StatusItemBuilder>, TargetStatusItem, com.belvozo.jira.profields.api.field.item.status.StatusItemBuilder {

    @Override
    StatusItemType getType();

    @Override
    StatusItemBuilder type(StatusItemType type);

}

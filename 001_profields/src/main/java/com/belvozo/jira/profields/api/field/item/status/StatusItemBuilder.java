/*
 * Fluent builder contract for status items. Both text and type return the builder type so calls
 * chain, and they have matching getters.
 */
package com.belvozo.jira.profields.api.field.item.status;

import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.impl.field.item.ItemBuilder;

public interface StatusItemBuilder extends ItemBuilder<StatusField, StatusItemBuilder> {
    String getText();

    StatusItemBuilder text(String text);

    StatusItemType getType();

    StatusItemBuilder type(StatusItemType type);

}

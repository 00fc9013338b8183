/*
 * Contract for a status field item. It holds display text and a StatusItemType, is bound to a
 * StatusField through Item, and can be compared with other status items.
 */
package com.belvozo.jira.profields.api.field.item.status;

import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.impl.field.item.Item;

public interface StatusItem extends Item<StatusField> {

    void setText(String text);

    String getText();

    void setType(StatusItemType type);

    StatusItemType getType();

    int compareTo(StatusItem otherStatusItem);
}

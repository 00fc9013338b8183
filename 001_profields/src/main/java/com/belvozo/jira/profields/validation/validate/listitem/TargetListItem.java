package com.belvozo.jira.profields.validation.validate.listitem;

import com.belvozo.jira.profields.validation.TargetValidate;

/**
 * List item data shared by every item type: its field, value (custom id), parent and position.
 */
public interface TargetListItem extends TargetValidate {

    Integer getFieldId();

    String getCustomId();

    /**
     * Null when the list has no parent field; the text item validator then skips its parent check.
     */
    Integer getParentFieldId();

    String getParentCustomId();

    int getPosition();
}

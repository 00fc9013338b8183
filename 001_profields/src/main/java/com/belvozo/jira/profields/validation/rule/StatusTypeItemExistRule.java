package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;
import com.belvozo.jira.profields.validation.validate.listitem.TargetStatusItem;

/**
 * Define the limits of a rules to Status List Item Type
 */
public class StatusTypeItemExistRule extends AbstractRule<TargetStatusItem> implements Rule<TargetStatusItem> {

    /**
     * I18n key of the error message
     */
    private static final String I18N_EXCEPTION_VALID_TYPE_STATUS_ITEM = "com.belvozo.jira.i18n.exception.list.item.status.type.valid";

    /**
     * Validate the Status List Item
     *
     * @param listItem List object
     * @return true if the value is correct
     */
    @Override
    public boolean validate(TargetStatusItem listItem) {
        // A null item fails, and so does an item without a type; which type it has is not checked.
        return listItem != null && listItem.getType() != null;
    }

    /**
     * Get the message key based on this rule -> {@link AbstractRule#getMessageI18n(String[])}
     *
     * @return i18n key of the message
     */
    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_VALID_TYPE_STATUS_ITEM;
    }
}

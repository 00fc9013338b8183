package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;
import com.belvozo.jira.profields.validation.validate.listitem.TargetPriorityItem;

/**
 * Define the limits of a rules to Priority List Item Type
 */
public class PriorityTypeItemExistRule extends AbstractRule<TargetPriorityItem> implements Rule<TargetPriorityItem> {

    /**
     * I18n key of the error message
     */
    private static final String I18N_EXCEPTION_VALID_TYPE_PRIORITY_ITEM = "com.belvozo.jira.i18n.exception.list.item.priority.type.valid";

    /**
     * Validate the Priority List Item
     *
     * @param listItem Priority List object
     * @return true if the value is correct
     */
    @Override
    public boolean validate(TargetPriorityItem listItem) {
        // Unlike the parent rule, a null item fails here. Only the presence of a type is checked,
        // not which type it is.
        return listItem != null && listItem.getType() != null;
    }

    /**
     * Get the message key based on this rule -> {@link AbstractRule#getMessageI18n(String[])}
     *
     * @return i18n key of the message
     */
    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_VALID_TYPE_PRIORITY_ITEM;
    }
}

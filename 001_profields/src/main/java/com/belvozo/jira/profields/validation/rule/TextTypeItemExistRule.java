package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;
import com.belvozo.jira.profields.validation.validate.listitem.TargetTextItem;

import org.apache.commons.lang3.StringUtils;

public class TextTypeItemExistRule extends AbstractRule<TargetTextItem> implements Rule<TargetTextItem> {

    /**
     * I18n key of the error message
     */
    private static final String I18N_EXCEPTION_VALID_TEXT_ITEM = "com.belvozo.jira.i18n.exception.list.item.text.empty";

    /**
     * Validate the Text List Item
     *
     * @param targetTextItem Text List Item
     * @return true if the text is not blank
     */
    @Override
    public boolean validate(TargetTextItem targetTextItem) {
        // A null item fails, and so does text that is null, empty or only whitespace.
        return targetTextItem != null && StringUtils.isNotBlank(targetTextItem.getText());
    }

    /**
     * Get the message key based on this rule -> {@link AbstractRule#getMessageI18n(String[])}
     *
     * @return i18n key of the message
     */
    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_VALID_TEXT_ITEM;
    }

}

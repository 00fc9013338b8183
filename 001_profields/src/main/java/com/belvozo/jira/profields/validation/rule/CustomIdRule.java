/*
 * Requires a non-blank custom id: null, an empty string or whitespace such as "  " fails, and the
 * failure uses the custom-id-blank message.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

import org.apache.commons.lang3.StringUtils;

public class CustomIdRule extends AbstractRule<String> implements Rule<String> {

    private static final String I18N_EXCEPTION_CUSTOM_ID_BLANK = "com.belvozo.jira.i18n.exception.list.item.custom.id.blank";

    @Override
    public boolean validate(String value) {
        return StringUtils.isNotBlank(value);
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_CUSTOM_ID_BLANK;
    }
}

package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

/**
 * Only null is rejected; any non-null object passes, including an empty string or an empty
 * collection.
 */
public class RestParameterNullRule extends AbstractRule<Object> implements Rule<Object> {

    /**
     * I18n key of the error message
     */
    private static final String I18N_EXCEPTION_HASH_MAP_NULL = "com.belvozo.jira.i18n.exception.rest.parameter.null";

    /**
     * Validate the value
     *
     * @param value object to validate
     * @return true if the value is correct
     */
    @Override
    public boolean validate(Object value) {
        return value != null;
    }

    /**
     * Get the message key based on this rule -> {@link AbstractRule#getMessageI18n(String[])}
     *
     * @return i18n key of the message
     */
    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_HASH_MAP_NULL;
    }

}

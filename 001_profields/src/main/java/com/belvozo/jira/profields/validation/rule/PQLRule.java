package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

import org.apache.commons.lang3.StringUtils;

/**
 * Define the limits of a rules to PQL
 */
public class PQLRule extends AbstractRule<String> implements Rule<String> {

    /**
     * I18n key of the error message
     */
    private static final String I18N_EXCEPTION_PQL = "com.belvozo.jira.i18n.exception.pql.null";

    /**
     * Validate that the pql is not blank
     *
     * @param pql PQL to validate
     * @return true if the value is correct
     */
    @Override
    public boolean validate(String pql) {
        // Null, empty and whitespace-only PQL all fail. With a single argument, isNoneBlank gives
        // the same result as isNotBlank.
        return StringUtils.isNoneBlank(pql);
    }

    /**
     * Get the message key based on this rule -> {@link AbstractRule#getMessageI18n(String[])}
     *
     * @return i18n key of the message
     */
    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_PQL;
    }
}

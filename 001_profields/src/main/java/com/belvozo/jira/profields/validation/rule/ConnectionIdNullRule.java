/*
 * Fails only when the connection id is null; any integer passes, including zero and negative
 * numbers, and no placeholders are filled.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class ConnectionIdNullRule extends AbstractRule<Integer> implements Rule<Integer> {

    private static final String I18N_EXCEPTION_CONNECTION_ID_NULL = "com.belvozo.jira.i18n.exception.field.connection.id.null";

    @Override
    public boolean validate(Integer value) {
        return value != null;
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_CONNECTION_ID_NULL;
    }
}

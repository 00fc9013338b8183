/*
 * Accepts a connection type key only when ConnectionType.isValidKey recognizes it. Failures use
 * the connection-type-valid message, the same key that ConnectionTypeNullRule reports.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class ConnectionTypeExistRule extends AbstractRule<String> implements Rule<String> {

    private static final String I18N_EXCEPTION_VALID_TYPE_CONNECTION = "com.belvozo.jira.i18n.exception.connection.type.valid";

    @Override
    public boolean validate(String value) {
        return ConnectionType.isValidKey(value);
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_VALID_TYPE_CONNECTION;
    }
}

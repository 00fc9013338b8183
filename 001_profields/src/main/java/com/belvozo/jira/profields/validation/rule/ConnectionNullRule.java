/*
 * Rejects a null Connection object; every non-null connection passes, and the failure message
 * comes from the connection-null key without parameters.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.api.connection.Connection;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class ConnectionNullRule extends AbstractRule<Connection> implements Rule<Connection> {

    private static final String I18N_EXCEPTION_CONNECTION_NULL = "com.belvozo.jira.i18n.exception.field.connection.null";

    @Override
    public boolean validate(Connection value) {
        return value != null;
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_CONNECTION_NULL;
    }
}

/*
 * Rejects a null ConnectionType. It reports the same connection-type-valid message as
 * ConnectionTypeExistRule, so a missing type and an unrecognized key read the same to the user.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class ConnectionTypeNullRule extends AbstractRule<ConnectionType> implements Rule<ConnectionType> {

    private static final String I18N_EXCEPTION_VALID_TYPE_CONNECTION = "com.belvozo.jira.i18n.exception.connection.type.valid";

    @Override
    public boolean validate(ConnectionType value) {
        return value != null ;
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_VALID_TYPE_CONNECTION;
    }
}

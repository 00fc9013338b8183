/*
 * Checks that a connection id refers to a stored connection by asking ConnectionMgr for it, and
 * names the id in the failure message.
 */
package com.belvozo.jira.profields.validation.rule;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.connection.ConnectionMgr;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class ConnectionIdExistRule extends AbstractRule<Integer> implements Rule<Integer> {

    private static final String I18N_EXCEPTION_CONNECTION_NOT_EXIST = "com.belvozo.jira.i18n.exception.connection.not.exist";

    /**
     * Fetched from OSGi on first use and reused by later validations on this instance.
     */
    private ConnectionMgr connectionMgr;

    @Override
    public boolean validate(Integer connectionId) {
        // A null id fails without a lookup because of short-circuit evaluation.
        return connectionId != null && getConnectionManager().get(connectionId) != null;
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_CONNECTION_NOT_EXIST;
    }

    @Override
    protected String[] getParameters(Integer connectionId) {
        // A null id is shown as the text "null", so the message still gets its single placeholder.
        String id = connectionId != null ? String.valueOf(connectionId) : "null";
        return new String[]{id};
    }

    private ConnectionMgr getConnectionManager(){
        connectionMgr = connectionMgr != null ? connectionMgr : ComponentAccessor.getOSGiComponentInstanceOfType(ConnectionMgr.class);
        return connectionMgr;
    }

}

/*
 * Blocks a connection that fields still reference. FieldMgr is asked for the fields by connection
 * id. On failure, the message lists the id and each field that references it.
 */
package com.belvozo.jira.profields.validation.rule;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ConnectionUsedRule extends AbstractRule<Integer> implements Rule<Integer> {

    private static final String I18N_EXCEPTION_CONNECTION_USED = "com.belvozo.jira.i18n.exception.field.connection.used";

    @Override
    public boolean validate(Integer connectionId) {
        // A null id passes; otherwise any returned field makes the rule fail.
        return connectionId == null || !hasFields(connectionId) ;
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_CONNECTION_USED;
    }

    @Override
    protected String[] getParameters(Integer connectionId) {
        // Fetches the fields again; AbstractRule calls this only after validate failed, when the
        // lookup had found at least one field.
        AOField[] field = getFieldManager().getByConnection(connectionId);
        // Null entries in the array are skipped. Fields Cost with id 3 and Owner with id 7 give
        // "Cost (3),Owner (7)", so connection 5 yields the parameters {"5", "Cost (3),Owner (7)"}.
        String fields = Stream.of(field)
                                .filter(Objects::nonNull)
                                .map(this::convertFieldToString)
                                .collect(Collectors.joining(","));
        return new String[]{String.valueOf(connectionId), fields};
    }

    private String convertFieldToString(AOField field) {
        return field.getName() + " (" + field.getID() + ")";
    }

    private FieldMgr getFieldManager(){
        // Fetched from OSGi on every call; no instance field caches it here.
        return ComponentAccessor.getOSGiComponentInstanceOfType(FieldMgr.class);
    }

    private boolean hasFields(Integer connectionId) {
        AOField[] listFields = getFieldManager().getByConnection(connectionId);
        return listFields != null && listFields.length > 0;
    }
}

package com.belvozo.jira.profields.impl.connection.type.database;

import com.belvozo.jira.profields.impl.connection.action.run.parameter.AbstractConnectionRunnerParameter;
import com.belvozo.jira.profields.impl.field.type.listfield.external.ListExtField;

import java.util.List;

/**
 * Parameters of a database run: the parent custom ids and project of the base, plus the query of
 * the external list field being read.
 */
public class DBRunnerParameter extends AbstractConnectionRunnerParameter {

    /**
     * Kept by reference, so getQuery reads the field anew on every call.
     */
    private final ListExtField field;

    public DBRunnerParameter(List<String> parentCustomIds, ListExtField field) {
        super(parentCustomIds);
        this.field = field;
    }

    /**
     * The field's query as stored, with its tags still in place.
     */
    public String getQuery() {
        // Needs a non-null field. The query comes back unchanged, with its tags not yet replaced.
        return field.getQuery();
    }

}

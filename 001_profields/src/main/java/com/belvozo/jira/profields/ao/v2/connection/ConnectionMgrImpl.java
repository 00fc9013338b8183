/*
 * Creates, saves and deletes connection entities through the shared base manager. Delete runs in
 * two steps: for every non-null connection it first has the field manager null out that
 * connection's id in the fields that use it, then it deletes all the connections in one base call.
 * Create validates type, name and config before writing and stores the type by its name.
 */
package com.belvozo.jira.profields.ao.v2.connection;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.historical.annotation.HistoricalClass;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.annotation.HistoricalOperation;

import net.java.ao.DBParam;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * Deleting a connection first clears it from the external list fields that use it.
 */
@HistoricalClass
public class ConnectionMgrImpl extends AoBaseManagerImpl<AOConnection, Integer> implements ConnectionMgr {

    private final FieldMgr fieldMgr;

    public ConnectionMgrImpl(ActiveObjects ao, FieldMgr fieldMgr) {
        super(ao);
        this.fieldMgr = fieldMgr;
    }

    /**
     * Type, name and config are required; the config is stored as given.
     */
    @Override
    @HistoricalMethod
    public AOConnection create(ConnectionType type, String name, String description, String config) {
        // The description may be null or blank; a failed check throws IllegalArgumentException
        // before any row is written.
        Validate.isTrue(type != null && StringUtils.isNotBlank(name) && config != null, "Connection type, name and config are required");
        return super.create(
                new DBParam(AOConnectionTable.Column.TYPE, type.getName()),
                new DBParam(AOConnectionTable.Column.NAME, name),
                new DBParam(AOConnectionTable.Column.DESCRIPTION, description),
                new DBParam(AOConnectionTable.Column.CONFIG, config)
        );
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.UPDATE)
    public void save(AOConnection connection) {
        super.save(connection);
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.DELETE)
    public void delete(AOConnection... connections) {
        if (connections != null) {
            // Fields are cleared before the rows go, so no field data still names the connection
            // id once it is deleted; a failure in the base delete leaves those fields already
            // cleared.
            for (AOConnection connection : connections) {
                if (connection != null) {
                    fieldMgr.removeConnectionInField(connection.getID());
                }
            }
        }
        // The base delete skips null elements itself, so the array is passed on unchanged.
        super.delete(connections);
    }

    @Override
    protected String[] getArrayFields() {
        // The stream reads load the columns that the table description lists.
        return AOConnectionTable.columns();
    }

    @Override
    protected Class<AOConnection> getEntityClass() {
        return AOConnection.class;
    }
}

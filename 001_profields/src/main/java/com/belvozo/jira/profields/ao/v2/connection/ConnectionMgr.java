/*
 * Declares persistence operations for connection entities keyed by Integer, adding typed creation,
 * saving and varargs deletion to the base manager contract.
 */
package com.belvozo.jira.profields.ao.v2.connection;

import com.belvozo.jira.profields.ao.v2.AoBaseManager;
import com.belvozo.jira.profields.api.connection.ConnectionType;

public interface ConnectionMgr extends AoBaseManager<AOConnection, Integer>{
    AOConnection create(ConnectionType type, String name, String description, String config);
    void save(AOConnection connection);

    void delete(AOConnection... connections);

}

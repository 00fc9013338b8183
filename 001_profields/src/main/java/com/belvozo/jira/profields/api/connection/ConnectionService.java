/*
 * Manages connections: a caller gets a DBConnectionBuilder, fills it in and passes it to create
 * for a DBConnection, then lists, fetches by id, updates or deletes through the Connection
 * interface.
 */
package com.belvozo.jira.profields.api.connection;

import com.belvozo.jira.profields.api.connection.database.DBConnection;
import com.belvozo.jira.profields.api.connection.database.DBConnectionBuilder;

import java.util.List;

public interface ConnectionService {

    DBConnectionBuilder getDBConnectionBuilder();

    DBConnection create(DBConnectionBuilder connectionBuilder);

    List<Connection> get();

    Connection get(Integer id);

    void update(Connection connection);

    void delete(Connection connection);
}

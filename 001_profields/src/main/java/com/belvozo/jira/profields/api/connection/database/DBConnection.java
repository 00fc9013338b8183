/*
 * A database connection: adds a connection string and a DatabaseType to the shared Connection
 * view, and also extends the Connection type from the impl wrapper package.
 */
package com.belvozo.jira.profields.api.connection.database;

import com.belvozo.jira.profields.api.connection.Connection;

public interface DBConnection extends Connection, com.belvozo.jira.profields.impl.connection.wrapper.Connection {

    String getConnectionString();

    void setConnectionString(String connectionString);

    DatabaseType getDatabaseType();

    void setDatabaseType(DatabaseType databaseType);
}

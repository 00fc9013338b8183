/*
 * Extends the fluent builder with a connection string and a DatabaseType. Each setter returns
 * DBConnectionBuilder, so chained calls keep the database-specific type.
 */
package com.belvozo.jira.profields.api.connection.database;

import com.belvozo.jira.profields.api.connection.ConnectionBuilder;

public interface DBConnectionBuilder extends ConnectionBuilder {

    DBConnectionBuilder setConnectionString(String connectionString);

    String getConnectionString();

    DBConnectionBuilder setDatabaseType(DatabaseType databaseType);

    DatabaseType getDatabaseType();
}

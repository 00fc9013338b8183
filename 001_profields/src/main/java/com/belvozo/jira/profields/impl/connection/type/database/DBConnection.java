/*
 * Database connection wrapper. It combines the public database connection API, the internal
 * wrapper type and the database validation target, and declares accessors for the connection
 * string and database type.
 */
package com.belvozo.jira.profields.impl.connection.type.database;

import com.belvozo.jira.profields.api.connection.database.DatabaseType;
import com.belvozo.jira.profields.impl.connection.wrapper.Connection;
import com.belvozo.jira.profields.validation.validate.connection.TargetDatabase;

public interface DBConnection extends com.belvozo.jira.profields.api.connection.database.DBConnection, Connection, TargetDatabase {

    @Override
    String getConnectionString();

    @Override
    void setConnectionString(String connectionString);

    @Override
    DatabaseType getDatabaseType();

    @Override
    void setDatabaseType(DatabaseType databaseType);
}

package com.belvozo.jira.profields.validation.validate.connection;

import com.belvozo.jira.profields.api.connection.database.DatabaseType;

/**
 * Combines connection and database model data, so one object can go through both validators.
 */
public interface TargetDatabase extends TargetConnection, TargetDatabaseModel {

    /**
     * Get Database connection string
     *
     * @return Database connection string
     */
    String getConnectionString();

    /**
     * Get Database Type
     *
     * @return Database Type
     */
    DatabaseType getDatabaseType();
}

/*
 * Exposes the two database settings, the connection string and the database type, that the
 * database model validator checks.
 */
package com.belvozo.jira.profields.validation.validate.connection;

import com.belvozo.jira.profields.api.connection.database.DatabaseType;
import com.belvozo.jira.profields.validation.TargetValidate;

public interface TargetDatabaseModel extends TargetValidate {

    String getConnectionString();

    DatabaseType getDatabaseType();
}

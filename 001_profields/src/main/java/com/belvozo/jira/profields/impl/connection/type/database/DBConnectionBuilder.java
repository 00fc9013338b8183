/*
 * Database builder contract. Its connection-string and database-type setters return
 * DBConnectionBuilder, so calls to them can be chained without casts.
 */
package com.belvozo.jira.profields.impl.connection.type.database;

import com.belvozo.jira.profields.api.connection.database.DatabaseType;
import com.belvozo.jira.profields.impl.connection.builder.ConnectionBuilder;
import com.belvozo.jira.profields.validation.validate.connection.TargetDatabase;

public interface DBConnectionBuilder extends ConnectionBuilder, com.belvozo.jira.profields.api.connection.database.DBConnectionBuilder, TargetDatabase {

	@Override
	DBConnectionBuilder setConnectionString(String connectionString);

	@Override
	String getConnectionString();

	@Override
	DBConnectionBuilder setDatabaseType(DatabaseType databaseType);

	@Override
	DatabaseType getDatabaseType();

}

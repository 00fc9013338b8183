/*
 * Builds database connections by keeping the connection string and database type in a
 * DBConnectionModelData made in the constructor. Each accessor casts getModel() to that class, and
 * the cast holds because the constructor passes exactly that type to the base. The constructor
 * also passes ValidatorDatabase, which validate runs.
 */
package com.belvozo.jira.profields.impl.connection.type.database;

import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.api.connection.database.DatabaseType;
import com.belvozo.jira.profields.impl.connection.builder.AbstractConnectionBuilder;
import com.belvozo.jira.profields.validation.validate.connection.ValidatorDatabase;

public class DBConnectionBuilderImpl extends AbstractConnectionBuilder implements DBConnectionBuilder {

	public DBConnectionBuilderImpl(){
		// Creating the model here is what makes the casts in the accessors below hold.
		super(ValidatorDatabase.class, ConnectionType.DATABASE, new DBConnectionModelData());
	}

	@Override
	public DBConnectionBuilder setConnectionString(String connectionString) {
		((DBConnectionModelData) getModel()).setConnectionString(connectionString);
		// getInstance returns this typed as DBConnectionBuilder, so the chain keeps the database
		// setters.
		return getInstance();
	}

	@Override
	public String getConnectionString() {
		return ((DBConnectionModelData) getModel()).getConnectionString();
	}

	@Override
	public DBConnectionBuilder setDatabaseType(DatabaseType type) {
		((DBConnectionModelData) getModel()).setDatabaseType(type);
		return getInstance();
	}

	@Override
	public DatabaseType getDatabaseType() {
		return ((DBConnectionModelData) getModel()).getDatabaseType();
	}

	@Override
	protected DBConnectionBuilder getInstance(){
		return this;
	}
}

/*
 * Wraps a stored connection entity as a database connection by parsing the entity's config string
 * into DBConnectionModelData at construction. The getters and setters read and change that parsed
 * model.
 */
package com.belvozo.jira.profields.impl.connection.type.database;

import com.belvozo.jira.profields.ao.v2.connection.AOConnection;
import com.belvozo.jira.profields.api.connection.database.DatabaseType;
import com.belvozo.jira.profields.impl.connection.wrapper.AbstractConnection;

public class DBConnectionImpl extends AbstractConnection implements DBConnection {

	public DBConnectionImpl(AOConnection entity) {
		// The entity is dereferenced before the base constructor runs, so a null entity throws
		// NullPointerException here.
		super(entity, new DBConnectionModelData(entity.getConfig()));
	}

	@Override
	public String getConnectionString() {
		return ((DBConnectionModelData) getModel()).getConnectionString();
	}

	@Override
	public void setConnectionString(String connectionString) {
		((DBConnectionModelData) getModel()).setConnectionString(connectionString);
	}

	@Override
	public DatabaseType getDatabaseType() {
		return ((DBConnectionModelData) getModel()).getDatabaseType();
	}

	@Override
	public void setDatabaseType(DatabaseType databaseType) {
		((DBConnectionModelData) getModel()).setDatabaseType(databaseType);
	}
}

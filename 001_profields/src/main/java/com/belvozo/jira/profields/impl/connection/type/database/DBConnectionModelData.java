/*
 * Holds a database connection's connection string and database type, and converts them to and from
 * a JSON object with the keys connectionString and databaseType. The string constructor parses
 * through the base class. getData builds a node, writes both values, and stores the type by its
 * name. A round trip therefore goes through getName on write and DatabaseType.getByName on read.
 */
package com.belvozo.jira.profields.impl.connection.type.database;

import com.belvozo.jira.profields.api.connection.database.DatabaseType;
import com.belvozo.jira.profields.impl.AbstractModelData;
import com.belvozo.jira.profields.impl.connection.modeldata.ConnectionModelData;
import com.belvozo.jira.profields.validation.validate.connection.TargetDatabaseModel;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class DBConnectionModelData extends AbstractModelData implements ConnectionModelData, TargetDatabaseModel {

	private static final String JSON_CONNECTION_STRING = "connectionString";
	private static final String JSON_DATABASE_TYPE = "databaseType";

	private String connectionString;
	private DatabaseType databaseType;

	public DBConnectionModelData() {
	}

	public DBConnectionModelData(String jsonData) {
		JsonNode node = super.fromJsonToNode(jsonData);
		// When parsing gives no node, both fields stay null, as with the no-argument constructor.
		if (node == null) {
			return;
		}

		setConnectionStringFromNode(node);

		setDatabaseTypeFromNode(node);
	}

	/*
	 * Private Methods
	 */

	private void setConnectionStringFromNode(JsonNode node) {
		this.setConnectionString(getStringFromNode(node, JSON_CONNECTION_STRING));
	}

	private void setDatabaseTypeFromNode(JsonNode node) {
		String databaseStr = getStringFromNode(node, JSON_DATABASE_TYPE);
		// The type is stored as text, so reading it back depends on getByName mapping that text to
		// a constant.
		setDatabaseType(DatabaseType.getByName(databaseStr));
	}

	/*
	 * Getter & Setter
	 */

	public void setConnectionString(String connectionString) {
		this.connectionString = connectionString;
	}

	@Override
	public String getConnectionString() {
		return connectionString;
	}

	public void setDatabaseType(DatabaseType databaseType) {
		this.databaseType = databaseType;
	}

	@Override
	public DatabaseType getDatabaseType() {
		return databaseType;
	}

	@Override
	public String getData() {
		ObjectNode node = createNode();
		// If the base class cannot create a node, getData returns null instead of JSON.
		if (node == null) {
			return null;
		}

		// A null type is written as a null value instead of calling getName on it.
		String database = getDatabaseType() == null ? null : getDatabaseType().getName();

		node.put(JSON_CONNECTION_STRING, getConnectionString());
		node.put(JSON_DATABASE_TYPE, database);

		return super.fromNodeToJson(node);
	}
}

/*
 * Copies every v1 database connection into the v2 connection table as a DATABASE connection. run
 * deletes all existing v2 connections, then for each old row builds a name capped at
 * ProfieldsLength.NAME_MAX and a JSON data string holding the connection string and the database
 * type. Each new connection's id is recorded in the shared ExchangeData under the old id, so later
 * steps can translate references. A failed row is logged and counted, and the loop goes on with
 * the others.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.v1.DbConnection;
import com.belvozo.jira.profields.ao.v1.DbConnectionMgr;
import com.belvozo.jira.profields.ao.v2.connection.AOConnection;
import com.belvozo.jira.profields.ao.v2.connection.ConnectionMgr;
import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.api.connection.database.DatabaseType;
import com.belvozo.jira.profields.validation.constants.ProfieldsLength;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class Connections_21 implements Steps {

	private static final String JSON_CONNECTION_STRING = "connectionString";
	private static final String JSON_DATABASE_TYPE = "databaseType";

	private final ModelVersion currentVersion;
	private final DbConnectionMgr dbConnectionMgr;
	private final ConnectionMgr connectionMgr;

	private static final Logger LOGGER = Logger.getLogger("Profields_AO_21");

	public Connections_21(
			final ModelVersion currentVersion,
			final DbConnectionMgr dbConnectionMgr,
			final ConnectionMgr connectionMgr) {
		this.currentVersion = currentVersion;
		this.dbConnectionMgr = dbConnectionMgr;
		this.connectionMgr = connectionMgr;
	}

	@Override
	public void run(final ExchangeData dataChange) {

		LOGGER.warn("Connections migration started");

		// Emptying the target table first keeps a rerun from creating a second copy of each
		// connection.
		connectionMgr.delete(connectionMgr.get());

		int err = 0;

		DbConnection[] dbConnections = dbConnectionMgr.get();
		for (DbConnection dbConnection : dbConnections) {
			try {
				String name = migrateName(dbConnection);
				String data = migrateData(dbConnection);

				// The description is left as an empty string because v1 connections have none.
				AOConnection aoConnection = connectionMgr.create(
						ConnectionType.DATABASE, truncate(name, ProfieldsLength.NAME_MAX), "" /* empty because does not exists the old description */, data);
				dataChange.addConnection(dbConnection.getID(), aoConnection.getID());

				LOGGER.warn(logPrefix(dbConnection) + "Migrated to connection with id (" + aoConnection.getID() + ")");

			} catch (Exception ex) {
				LOGGER.error(logPrefix(dbConnection) + "Exception Details", ex);
				// Errors are only counted; the step finishes normally, and the count is reported
				// at the end against the total.
				err++;
			}
		}

		if (err > 0) {
			LOGGER.warn("Connections migration ends with " + err + " errors of " + dbConnections.length);

		} else {
			LOGGER.warn("Connections migration ends successfully, " + dbConnections.length + " connections migrated");
			LOGGER.warn("Connections ********************************************************************* [OK]");
		}
	}

	private String migrateName(final DbConnection dbConnection) {
		// A null alias throws here, and run's catch records that row as an error.
		String newName = dbConnection.getDbalias();
		if (newName.length() > ProfieldsLength.NAME_MAX) {
			newName = newName.substring(0, ProfieldsLength.NAME_MAX);
			LOGGER.warn(logPrefix(dbConnection) + "Name truncated (" + dbConnection.getDbalias() + " -> " + newName + ")");
		}
		return newName;
	}

	/**
	 * Builds an object such as {"connectionString": ..., "databaseType": ...}, where the type is
	 * normalised through DatabaseType.getByName and its getName. On any failure it logs the
	 * database type and rethrows, so run counts the row as an error.
	 */
	private String migrateData(final DbConnection dbConnection) throws IOException {
		try {
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode();
			node.put(JSON_CONNECTION_STRING, dbConnection.getDbconstring());
			node.put(JSON_DATABASE_TYPE, DatabaseType.getByName(dbConnection.getDbtype()).getName());
			return mapper.writeValueAsString(node);

		} catch (Exception e) {
			// The connection string may hold credentials, so it is not logged
			LOGGER.warn(logPrefix(dbConnection) + "Cannot generate data ->"
					+ "\n\t\tDatabase Type: " + dbConnection.getDbtype());
			throw e;
		}
	}

	private String logPrefix(final DbConnection dbConnection) {
		// Yields, for example, "\t - [7] Sales DB: " for id 7 with alias "Sales DB".
		return "\t - [" + dbConnection.getID() + "] " + dbConnection.getDbalias() + ": ";
	}

	private String truncate(final String text, final Integer size){
		// Keeps the first size characters of text that is longer than size; null and shorter text
		// come back unchanged.
		return (text != null && text.length() > size) ? text.substring(0, size) : text;
	}

}

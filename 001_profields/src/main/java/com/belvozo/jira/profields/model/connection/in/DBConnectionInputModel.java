/*
 * Jackson binds the JSON body onto this bean through its setters, on top of what the parent
 * connection model carries. Properties that neither class declares are dropped silently.
 */
package com.belvozo.jira.profields.model.connection.in;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Request body for a database connection: the database type key and the JDBC connection string.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class DBConnectionInputModel extends ConnectionInputModel {

    private String databaseType;
    /**
     * Kept as the raw string the client sent. Nothing here parses or checks it, so a null or
     * malformed value reaches the caller unchanged.
     */
    private String connectionString;

    public String getDatabaseType() {
        return databaseType;
    }

    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    public String getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(String connectionString) {
        this.connectionString = connectionString;
    }
}

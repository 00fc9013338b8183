/*
 * Changes each column to varchar(4000) with "alter table … alter column", prefixing the table with
 * the schema only when one is known; the reported name only labels the log line.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes24;

import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.lang3.StringUtils;

public class H2Service_24 extends Connection_24 {

    @Override
    protected String getDatabaseName() {
        return "HSQLDB";
    }

    @Override
    protected void migrateColumn(Statement statement, String schema, String tableName, String column) throws SQLException {
        String tableInQuery = StringUtils.isBlank(schema) ? tableName : schema + POINT + tableName;
        statement.execute(createQuery(ALTER_TABLE, tableInQuery, ALTER_COLUMN, column, VARCHAR));
        log(COLUMN, column);
    }

}

/*
 * Changes each column to nvarchar(4000) with "alter table … alter column", prefixing the table
 * with the schema only when it is non-blank.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes24;

import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.lang3.StringUtils;

public class SqlServerService_24 extends Connection_24 {

    @Override
    protected String getDatabaseName() {
        return "SQL Server";
    }

    @Override
    protected void migrateColumn(Statement statement, String schema, String tableName, String column) throws SQLException {
        String tableInQuery = StringUtils.isBlank(schema) ? tableName : schema + POINT + tableName;
        statement.execute(createQuery(ALTER_TABLE, tableInQuery, ALTER_COLUMN, column, NVARCHAR));
        log(COLUMN, column);
    }

}

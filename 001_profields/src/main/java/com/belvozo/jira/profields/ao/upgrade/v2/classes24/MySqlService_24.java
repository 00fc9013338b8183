/*
 * Redefines each column as nvarchar(4000) with "alter table … modify column", prefixing the table
 * with the schema only when it is non-blank.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes24;

import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.lang3.StringUtils;

public class MySqlService_24 extends Connection_24 {

    @Override
    protected String getDatabaseName() {
        return "MySQL";
    }

    @Override
    protected void migrateColumn(Statement statement, String schema, String tableName, String column) throws SQLException {
        String tableInQuery = StringUtils.isBlank(schema) ? tableName : schema + POINT + tableName;
        statement.execute(createQuery(ALTER_TABLE, tableInQuery, MODIFY_COLUMN, column, NVARCHAR));
        // Logged only after execute returns, so each logged column has been altered.
        log(COLUMN, column);
    }

}

/*
 * Changes each column's type to character varying(4000), quoting the schema, table and column
 * names.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes24;

import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.lang3.StringUtils;

public class PostgresService_24 extends Connection_24 {

    @Override
    protected String getDatabaseName() {
        return "PostgreSQL";
    }

    @Override
    protected void migrateColumn(Statement statement, String schema, String tableName, String column) throws SQLException {
        // Schema S and table T give "S"."T"; PostgreSQL treats quoted identifiers
        // case-sensitively, so upper-case names match as written.
        String tableInQuery = StringUtils.isBlank(schema) ? QUOTE + tableName + QUOTE : QUOTE + schema + QUOTE + POINT + QUOTE + tableName + QUOTE;
        statement.execute(createQuery(ALTER_TABLE, tableInQuery, ALTER_COLUMN, QUOTE, column, QUOTE, VARYING));
        log(COLUMN, column);
    }

}

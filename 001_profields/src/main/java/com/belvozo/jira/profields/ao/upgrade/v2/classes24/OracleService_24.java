package com.belvozo.jira.profields.ao.upgrade.v2.classes24;

import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.lang3.StringUtils;

/**
 * Changes each column by copying through a temporary clob column instead of altering it directly.
 */
public class OracleService_24 extends Connection_24 {

    private static final String TEMP_COLUMN_SUFFIX = "_2";
    private static final String CLOB = " clob";

    @Override
    protected void migrateListItem(Statement statement) throws SQLException {
        super.migrateListItem(statement);
        migrateNotNullConstraints(statement, TABLE_LIST_ITEM, COLUMN_LIST_ITEM[0]);
    }

    @Override
    protected String getDatabaseName() {
        return "Oracle";
    }

    @Override
    protected void migrateColumn(Statement statement, String schema, String tableName, String column) throws SQLException {
        // For example, schema S and column DATA produce a temporary column
        // S.AO_00B950_AOLIST_ITEM.DATA_2.
        String tableInQuery = StringUtils.isBlank(schema) ? tableName : schema + POINT + tableName;

        /**
         * alter table TABLE add COLUMN_2 clob;
         * update TABLE set COLUMN_2 = COLUMN;
         * alter table TABLE drop column COLUMN; <-- Delete column.
         * alter table TABLE add COLUMN varchar2(4000); <-- Add column again.
         * update TABLE set COLUMN = COLUMN_2;
         * alter table TABLE drop column COLUMN_2; <-- Delete temp column.
         */
        statement.execute(createQuery(ALTER_TABLE, tableInQuery, ADD, column, TEMP_COLUMN_SUFFIX, CLOB));
        // The steps must run in this order. Dropping the original before the copy would lose its
        // data, and a failure partway through can leave the temporary _2 column behind.
        statement.execute(createQuery(UPDATE, tableInQuery, SET, column, TEMP_COLUMN_SUFFIX, EQUAL, column));
        statement.execute(createQuery(ALTER_TABLE, tableInQuery, DROP, column));
        statement.execute(createQuery(ALTER_TABLE, tableInQuery, ADD, column, VARCHAR2));
        statement.execute(createQuery(UPDATE, tableInQuery, SET, column, EQUAL, column, TEMP_COLUMN_SUFFIX));
        statement.execute(createQuery(ALTER_TABLE, tableInQuery, DROP, column, TEMP_COLUMN_SUFFIX));
        log(COLUMN, column);
    }

    private void migrateNotNullConstraints(Statement statement, String tableName, String column) throws SQLException {
        String schema = super.getSchemaName();
        String tableInQuery = StringUtils.isBlank(schema) ? tableName : schema + POINT + tableName;
        // MODIFY and the column are joined directly, giving " modify DATA not null ".
        statement.execute(createQuery(ALTER_TABLE, tableInQuery, MODIFY + column, NOT_NULL));
        log(CONSTRAINT, column);
    }

}

/*
 * Widens a fixed set of text columns in three ActiveObjects tables to 4000 characters, with each
 * subclass supplying its database's SQL dialect. migrateTables opens one JDBC connection and one
 * statement, then runs the project-value, historical-field and list-item tables in that order,
 * logging the start and end of each. Each table step resolves the schema once and hands every
 * listed column to the abstract migrateColumn. migrateColumn builds its ALTER statements with
 * createQuery and runs them on the shared statement. Subclasses may override a per-table step to
 * do extra work after its columns change.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes24;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.database.DatabaseAccessor;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.ofbiz.core.entity.ConnectionFactory;
import org.ofbiz.core.entity.DelegatorInterface;
import org.ofbiz.core.entity.GenericEntityException;

public abstract class Connection_24 {

    private static final String EMPTY_STRING = "";
    protected static final String POINT = ".";
    protected static final String EQUAL = " = ";
    protected static final String QUOTE = "\"";
    /**
     * All progress lines go to this named logger at warn level, indented by PREFIX.
     */
    private static final Logger LOGGER = Logger.getLogger("Profields_AO_24");
    private static final String PREFIX = "     ";
    private static final String START_PREFIX = PREFIX + "Starting: Table - ";
    private static final String END_PREFIX = PREFIX + "Completed: Table - ";
    private static final String MIGRATING = PREFIX + "Migrating: ";
    /**
     * COLUMN and CONSTRAINT are format templates with one %s, filled with the column name by log.
     */
    protected static final String COLUMN = PREFIX + "Column: %s";
    protected static final String CONSTRAINT = PREFIX + "Constraint NotNull: %s";
    private static final String PROJECT_VALUE = "Project Value";
    private static final String HISTORICAL_FIELD = "Historical Field";
    private static final String LIST_ITEM = "List Item";
    private static final String DEFAULT_GROUP_HELPER_NAME = "default";
    /**
     * The SQL fragments are appended verbatim, so their own leading and trailing spaces separate
     * tokens: ALTER_TABLE, T, ALTER_COLUMN, C, VARCHAR join into " alter table T alter column C
     * varchar(4000)".
     */
    protected static final String ALTER_TABLE = " alter table ";
    protected static final String ALTER_COLUMN = " alter column ";
    protected static final String ADD = " add ";
    protected static final String SET = " set ";
    protected static final String DROP = " drop column ";
    protected static final String UPDATE = "update ";
    protected static final String MODIFY = " modify ";
    protected static final String MODIFY_COLUMN = " modify column ";
    protected static final String NOT_NULL = " not null ";
    protected static final String NVARCHAR = " nvarchar(4000);";
    protected static final String VARCHAR = " varchar(4000)";
    protected static final String VARCHAR2 = " varchar2(4000)";
    protected static final String VARYING = " type character varying(4000)";
    private final String TABLE_PROJECT_VALUE = "AO_00B950_AOPROJECT_VALUE";
    private final String[] COLUMN_PROJECT_VALUE = {"DISPLAY", "LOWER_DISPLAY", "VALUE", "LOWER_VALUE", "PARENT_VALUE",};
    private final String TABLE_HISTORICAL_FIELD = "AO_00B950_AOHISTORICAL_FIELD";
    private final String[] COLUMN_HISTORICAL_FIELD = {"NEW_VALUE", "OLD_VALUE", "NEW_DISPLAY", "OLD_DISPLAY",};
    /**
     * The list-item table and columns are protected so a subclass can run further statements on
     * them after the column change.
     */
    protected final String TABLE_LIST_ITEM = "AO_00B950_AOLIST_ITEM";
    protected final String[] COLUMN_LIST_ITEM = {"DATA", "LOWER_DATA"};
    private DelegatorInterface delegatorInterface;
    private DatabaseAccessor databaseAccessor;



    /**
     * Both services are looked up in the Jira component container when the object is built, so
     * construction needs a running container.
     */
    public Connection_24() {
        delegatorInterface = ComponentAccessor.getComponentOfType(DelegatorInterface.class);
        databaseAccessor = ComponentAccessor.getOSGiComponentInstanceOfType(DatabaseAccessor.class);
    }

    /**
     * Opens a connection from the delegator's default helper group. The caller owns it;
     * migrateTables closes both the Statement and the Connection.
     */
    protected Connection getConnection() throws SQLException, GenericEntityException {
        // The connection comes from the helper registered for the "default" group.
        String helperName = delegatorInterface.getGroupHelperName(DEFAULT_GROUP_HELPER_NAME);
        delegatorInterface.getGroupHelperName(EMPTY_STRING);
        return ConnectionFactory.getConnection(helperName);
    }

    /**
     * Yields an empty string both when the accessor reports no schema and when it throws;
     * subclasses treat a blank schema as "use the bare table name".
     */
    String getSchemaName() {
        String schema;
        try {
            schema = this.databaseAccessor.getSchemaName().orElse(EMPTY_STRING);
        } catch (Exception ex) {
            schema = EMPTY_STRING;
        }
        return schema;
    }

    /**
     * Arguments fill the %s placeholders; a template with none, such as START_PREFIX +
     * PROJECT_VALUE, passes through unchanged when no arguments are given.
     */
    protected void log(String template, Object... vars) {
        LOGGER.warn(String.format(template, vars));
    }

    public void migrateTables() throws Exception {
        // Try-with-resources closes the statement, then the connection, even when a step throws;
        // an exception stops all later tables and columns.
        try (Connection connection = this.getConnection();
             Statement statement = connection.createStatement()) {
            log(MIGRATING + "%s", getDatabaseName());
            log(START_PREFIX + PROJECT_VALUE);
            migrateProjectValue(statement);
            log(END_PREFIX + PROJECT_VALUE);
            log(START_PREFIX + HISTORICAL_FIELD);
            migrateHistoricalField(statement);
            log(END_PREFIX + HISTORICAL_FIELD);
            log(START_PREFIX + LIST_ITEM);
            migrateListItem(statement);
            log(END_PREFIX + LIST_ITEM);
        }
    }

    /**
     * The schema is fetched once per table; columns run in array order, and the first SQLException
     * aborts the remaining columns.
     */
    protected void migrateTable(Statement statement, String tableName, String[] columns) throws SQLException {
        String schema = this.getSchemaName();
        for (String column : columns) {
            migrateColumn(statement, schema, tableName, column);
        }
    }

    protected void migrateProjectValue(Statement statement) throws SQLException {
        migrateTable(statement, TABLE_PROJECT_VALUE, COLUMN_PROJECT_VALUE);
    }

    protected void migrateHistoricalField(Statement statement) throws SQLException {
        migrateTable(statement, TABLE_HISTORICAL_FIELD, COLUMN_HISTORICAL_FIELD);
    }

    protected void migrateListItem(Statement statement) throws SQLException {
        migrateTable(statement, TABLE_LIST_ITEM, COLUMN_LIST_ITEM);
    }

    /**
     * Plain concatenation with no separators, so callers must supply all spacing and quoting.
     */
    protected String createQuery(String... args) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String arg : args) {
            stringBuilder.append(arg);
        }
        return stringBuilder.toString();
    }

    protected abstract String getDatabaseName();

    /**
     * Receives the schema as returned by getSchemaName, so it may be empty.
     */
    protected abstract void migrateColumn(Statement statement, String schema, String tableName, String column) throws SQLException;

}

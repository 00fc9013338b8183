/*
 * Opens JDBC connections from a database connection model and runs validated SQL queries, turning
 * each result row into a ConnectionResult that a caller-supplied function maps to the output item.
 * Both checkConnection and execute validate the model, load and register the driver class named by
 * the database type, open a connection and close it before returning. Registered drivers are
 * tracked in a static map shared by all instances. Once DriverManager lists more than 20 drivers,
 * every driver registered here is deregistered before a new one is loaded. Project tags in a query
 * are replaced once, and the query then runs once per parent custom id when it contains the
 * parent-value tag.
 */
package com.belvozo.jira.profields.impl.connection.type.database;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.connection.database.DatabaseType;
import com.belvozo.jira.profields.exception.unchecked.ConnectionException;
import com.belvozo.jira.profields.exception.unchecked.ConnectionRunnerException;
import com.belvozo.jira.profields.impl.connection.action.run.ConnectionResult;
import com.belvozo.jira.profields.impl.connection.action.run.parameter.ConnectionRunnerParameter;
import com.belvozo.jira.profields.impl.connection.action.run.parameter.TagParameter;
import com.belvozo.jira.profields.impl.connection.modeldata.ConnectionModelData;
import com.belvozo.jira.profields.validation.rule.QueryRule;
import com.belvozo.jira.profields.validation.validate.connection.ValidatorDatabaseModel;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;

import org.apache.commons.collections.EnumerationUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * This is a implementation of the {@link DBConnectionRunner} interface, for database type connections.
 *
 * @see DBConnectionRunner
 */
public class DBConnectionRunnerImpl implements DBConnectionRunner {

    private static final Logger LOGGER = Logger.getLogger(DBConnectionRunnerImpl.class);

    private static final String I18N_EXCEPTION_CONNECTION_RUN_CREATE_NULL = "com.belvozo.jira.i18n.exception.connection.run.create.null";
    private static final String I18N_EXCEPTION_CONNECTION_RUN_DRIVER_CLASS= "com.belvozo.jira.i18n.exception.connection.run.driver.class.exist";
    private static final String I18N_EXCEPTION_CONNECTION_RUN_RESULT_COLUMNS = "com.belvozo.jira.i18n.exception.connection.run.result.columns";
    private static final String I18N_EXCEPTION_CONNECTION_RUN_RESULTSET_NULL = "com.belvozo.jira.i18n.exception.connection.run.result.null";

    /**
     * Threshold on the number of drivers DriverManager reports; only a count above it triggers
     * deregistration of the drivers held in the map.
     */
    private static final int SIZE_MAX_DRIVERS = 20;
    /**
     * Column 1 always supplies the custom id; column 2 supplies the text when the result has at
     * least two columns, otherwise column 1 serves as both.
     */
    private static final int INDEX_COLUMN_CUSTOM_ID = 1;
    private static final int INDEX_COLUMN_VALUE = 2;
    /**
     * Quote used both to wrap substituted tag values as SQL string literals and, doubled, to
     * escape quotes inside them.
     */
    private static final String BRAKED_STRING = "'";

    /**
     * These static collaborators are reassigned by every constructor call, so all instances use
     * those of the most recently constructed one.
     */
    private static I18nHelper i18nHelper;
    private static QueryRule queryRule;
    private static ValidatorDatabaseModel validatorDatabaseModel;

    /**
     * Maps a driver class name to the shim registered with DriverManager; a null database type
     * yields a null key on lookup.
     */
    private static HashMap<String, DriverShim> registerDriver;


    /**
     *
     * @param i18nHelper an instance of {@link I18nHelper}.
     * @param queryRule an instance of {@link QueryRule}.
     * @param validatorDatabaseModel an instance of {@link ValidatorDatabaseModel}.
     */
    public DBConnectionRunnerImpl(I18nHelper i18nHelper, QueryRule queryRule, ValidatorDatabaseModel validatorDatabaseModel) {
        DBConnectionRunnerImpl.i18nHelper = i18nHelper;
        DBConnectionRunnerImpl.queryRule = queryRule;
        DBConnectionRunnerImpl.validatorDatabaseModel = validatorDatabaseModel;
        // Each construction starts a new empty registry, so drivers recorded by earlier instances
        // are no longer tracked here.
        DBConnectionRunnerImpl.registerDriver = new HashMap<>();
    }

    /**
     * Validates the supplied parameters and checks that a connection can be opened.
     *
     * @param connectionModelData {@inheritDoc}
     * @return {@inheritDoc}
     * @throws ConnectionRunnerException if not can complete connection with database.
     */
    @Override
    public boolean checkConnection(ConnectionModelData connectionModelData) throws ConnectionRunnerException {
        // Returns true or throws; failures, including a model of the wrong type
        // (ClassCastException), are logged and rethrown wrapped, so false is never returned.
        boolean result;
        try {
            validatorDatabaseModel.validate((DBConnectionModelData) connectionModelData);
            Connection databaseConnection = createConnection((DBConnectionModelData) connectionModelData);
            closeConnection(databaseConnection);
            result = true;
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConnectionRunnerException(ex.getMessage(), ex);
        }
        return result;
    }

    /**
     *
     * @param connectionModelData {@inheritDoc}
     * @param connectionRunnerParameter {@inheritDoc}
     * @param creationFunction {@inheritDoc}
     * @param <D> {@inheritDoc}
     * @return {@inheritDoc}
     * @throws ConnectionRunnerException if not can execute query.
     */
    @Override
    public <D> List<D> execute(ConnectionModelData connectionModelData, ConnectionRunnerParameter connectionRunnerParameter, Function<ConnectionResult, ? extends D> creationFunction) throws ConnectionRunnerException {
        try {
            // A parameter that is not a DBRunnerParameter fails this cast, and the failure is
            // wrapped like any other.
            DBRunnerParameter parameter = (DBRunnerParameter) connectionRunnerParameter;

            validatorDatabaseModel.validate((DBConnectionModelData) connectionModelData);
            // The query is validated before any connection is opened, so a rejected query never
            // reaches the database.
            queryRule.validateWithException(parameter.getQuery());

            Connection databaseConnection = createConnection((DBConnectionModelData) connectionModelData);
            try {
                return executeQuery(databaseConnection, parameter, creationFunction);
            } finally {
                // The connection is closed whether the query succeeds or fails.
                closeConnection(databaseConnection);
            }
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConnectionRunnerException(ex.getMessage(), ex);
        }
    }

    private Connection createConnection(DBConnectionModelData modelData) throws SQLException, IllegalAccessException, InstantiationException, ClassNotFoundException {
        // The driver must be registered first so that DriverManager can find one that accepts the
        // connection string.
        loadDriver(modelData.getDatabaseType());

        Connection connection = DriverManager.getConnection(modelData.getConnectionString());
        validateNullConnection(connection);
        return connection;
    }

    private void validateNullConnection(Connection connection) {
        if (connection == null) {
            String message = i18nHelper.getText(I18N_EXCEPTION_CONNECTION_RUN_CREATE_NULL);
            LOGGER.error(message);
            throw new ConnectionException(message);
        }
    }

    private void loadDriver(DatabaseType dbType) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        try {
            // A null type gives a null class name, which makes Class.forName fail; that failure is
            // caught below and reported with the driver-class message.
            String clazz = dbType == null ? null : dbType.getDriverClazz();

            // An already registered class skips the loading step, so each class is instantiated at
            // most once while it stays in the map.
            if (!isRegisterDriver(clazz)) {
                deleteOverRegister();

                // The driver class is resolved through the class loader of the application
                // properties implementation's class.
                ClassLoader clazzLoader = ComponentAccessor.getApplicationProperties().getClass().getClassLoader();
                Driver driver = (Driver) Class.forName(clazz, true, clazzLoader).newInstance();

                registerDriver(clazz, new DriverShim(driver));
            }
        } catch (Exception ex) {
            String message = i18nHelper.getText(I18N_EXCEPTION_CONNECTION_RUN_DRIVER_CLASS);
            LOGGER.error(message, ex);
            throw new ConnectionException(message);
        }
    }


    private void closeConnection(Connection connection) throws SQLException {
        // Null and already closed connections are ignored, so closing in a finally block cannot
        // fail on those.
        if (connection != null && !connection.isClosed()) {
            connection.close();
        }
    }

    private <D> List<D> executeQuery(Connection connect, DBRunnerParameter parameter, Function<ConnectionResult, ? extends D> creationFunction) throws SQLException {
        String rawQuery = parameter.getQuery();
        List<String> listParentCustomId = parameter.getParentCustomIds();
        Project project = parameter.getProject();

        // Project tags are substituted once up front; only the parent-value tag changes per
        // iteration.
        String queryWithValues = createQueryWithProjectParameter(rawQuery, project);
        int index = 0;
        List<D> listResult = new ArrayList<>();

        // A null parent list counts as empty, so the loop below still runs once, with a null
        // parent id and the tag left in place.
        int lengthValues = listParentCustomId == null ? 0 : listParentCustomId.size();
        boolean hasTagValue = hasTagValuesInQuery(rawQuery, TagParameter.PARENT_VALUE.getKey());
        // The do-while runs the query at least once; with ids ["A","B"] and the tag present it
        // runs twice, appending rows for 'A' then 'B'. Without the tag it runs once, and the first
        // id, if any, is still attached to each result.
        do {
            String parentCustomId = lengthValues > 0 ? listParentCustomId.get(index) : null;
            String newQuery = replaceTagWithValue(queryWithValues, TagParameter.PARENT_VALUE, parentCustomId);

            fillListItemsOfExecution(listResult, connect, newQuery, parentCustomId, creationFunction);
            index++;
        } while (hasTagValue && index < lengthValues);

        return listResult;
    }

    private <D> void fillListItemsOfExecution(List<D> listResult, Connection connect, String query, String parentCustomId, Function<ConnectionResult, ? extends D> creationFunction) throws SQLException {
        // Try-with-resources closes the statement, and with it its result set, after all rows are
        // read.
        try (Statement st = connect.createStatement()) {
            ResultSet rs = st.executeQuery(query);
            validateNullResultSet(rs, query);

            fillListItemsForResultSet(listResult, rs, parentCustomId, creationFunction);
        }
    }

    private void validateNullResultSet(ResultSet rs, String query) {
        if (rs == null) {
            String message = i18nHelper.getText(I18N_EXCEPTION_CONNECTION_RUN_RESULTSET_NULL, query);
            LOGGER.error(message);
            throw new ConnectionException(message);
        }
    }


    private int getNumberOfColumns(ResultSet resultSet) throws SQLException {
        ResultSetMetaData metadata = resultSet.getMetaData();
        int numColumns = metadata.getColumnCount();
        // A result with no columns is rejected before any row is read.
        validateNumberOfColumns(numColumns);
        return numColumns;
    }

    private void validateNumberOfColumns(int numColumns) {
        if (numColumns <= 0) {
            String message = i18nHelper.getText(I18N_EXCEPTION_CONNECTION_RUN_RESULT_COLUMNS);
            LOGGER.error(message);
            throw new ConnectionException(message);
        }
    }

    private <D> void fillListItemsForResultSet(List<D> listItems, ResultSet rs, String parentCustomId, Function<ConnectionResult, ? extends D> creationFunction) throws SQLException {
        int maxColumns = getNumberOfColumns(rs);
        // Example: three columns give custom id from column 1 and text from column 2; one column
        // gives both from column 1.
        int indexCustomId = getIndexOfCustomId(), indexText = getIndexOfText(maxColumns);

        while (rs.next()) {
            // ConnectionResult takes text first, then custom id, then the parent id of the current
            // iteration.
            listItems.add(createListItem(creationFunction, new ConnectionResult(getValueInResultSet(rs, indexText), getValueInResultSet(rs, indexCustomId), parentCustomId)));
        }
    }

    private <D> D createListItem(Function<ConnectionResult, ? extends D> creationFunction, ConnectionResult result){
        return creationFunction.apply(result);
    }

    private String getValueInResultSet(ResultSet resultSet, int indexColumn) throws SQLException {
        // Index zero yields null, although the indexes chosen above are always 1 or 2.
        return indexColumn == 0 ? null : resultSet.getString(indexColumn);
    }

    private int getIndexOfCustomId() {
        return INDEX_COLUMN_CUSTOM_ID;
    }

    private int getIndexOfText(int numColumns) {
        return numColumns > 1 ? INDEX_COLUMN_VALUE : 1;
    }

    private void registerDriver(String clazzName, DriverShim driver) throws SQLException {
        // Guards against registering the same class name twice with DriverManager.
        if (!isRegisterDriver(clazzName)) {
            DriverManager.registerDriver(driver);
            registerDriver.put(clazzName, driver);
        }
    }

    private void desregisterDriver(String clazzName) throws SQLException {
        // Unknown names are ignored, so deregistration is safe to call for any key.
        if (isRegisterDriver(clazzName)) {
            DriverShim driver = registerDriver.get(clazzName);
            DriverManager.deregisterDriver(driver);
            registerDriver.remove(clazzName);
        }
    }

    private boolean isRegisterDriver(String clazzName) {
        return registerDriver.containsKey(clazzName);
    }

    /*
        Deregisters the drivers registered here once the DriverManager holds too many.
    */
    private void deleteOverRegister() throws SQLException {
        // The count covers every driver DriverManager exposes to this class, not only those
        // registered here.
        int size = EnumerationUtils.toList(DriverManager.getDrivers()).size();

        if (size > SIZE_MAX_DRIVERS) {
            // The keys are copied because desregisterDriver removes entries from the map during
            // the loop.
            Set<String> listKeys = new HashSet<>(registerDriver.keySet());

            for (String key : listKeys) {
                desregisterDriver(key);
            }
        }
    }

    private String createQueryWithProjectParameter(String query, Project project) {
        if (project != null) {
            // Example: project id 10000 and key ABC replace their tags with '10000' and 'ABC'.
            query = replaceTagWithValue(query, TagParameter.PROJECT_ID, String.valueOf(project.getId()));
            query = replaceTagWithValue(query, TagParameter.PROJECT_KEY, String.valueOf(project.getKey()));
        }

        return query;
    }

    private String replaceTagWithValue(String query, TagParameter tag, String value) {
        String queryResult = query;

        // A null or blank value leaves the tag untouched in the query.
        if (StringUtils.isNotBlank(value)) {
            // Quotes inside the value are doubled so it stays a single SQL string literal
            String escapedValue = value.replace(BRAKED_STRING, BRAKED_STRING + BRAKED_STRING);
            // replaceAll treats the tag key as a regular expression, while quoteReplacement keeps
            // any $ or \ in the value literal; O'Brien becomes 'O''Brien'.
            queryResult = query.replaceAll(tag.getKey(), Matcher.quoteReplacement(BRAKED_STRING + escapedValue + BRAKED_STRING));
        }

        return queryResult;
    }

    /**
     * Plain substring test; a null query gives false.
     */
    private boolean hasTagValuesInQuery(String query, String tag) {
        return StringUtils.contains(query, tag);
    }
}

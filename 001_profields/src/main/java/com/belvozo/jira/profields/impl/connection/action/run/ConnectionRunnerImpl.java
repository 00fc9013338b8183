/*
 * Dispatches connection checks and runs to the runner registered for the connection's type. Both
 * public methods first reject a null type or null model data, then look up the ConnectionFactory
 * for the type, take its facade and ask the facade for a ConnectionRunnerType. A missing factory,
 * facade or runner all end in the same ValidationException. For execute, the facade also builds
 * the run parameter from the field, the parent custom ids and the project before the type runner
 * does the work and maps rows through the caller's function. Error messages are localized through
 * I18nHelper.
 */
package com.belvozo.jira.profields.impl.connection.action.run;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.connection.action.run.parameter.ConnectionRunnerParameter;
import com.belvozo.jira.profields.impl.connection.modeldata.ConnectionModelData;
import com.belvozo.jira.profields.impl.connection.type.ConnectionFacade;
import com.belvozo.jira.profields.impl.connection.type.ConnectionFactory;
import com.belvozo.jira.profields.impl.field.type.listfield.external.ListExtField;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Runner execute the action of connection
 *
 * @see ConnectionRunner
 */
public class ConnectionRunnerImpl implements ConnectionRunner {

    /**
     * Message keys for the three ValidationExceptions this runner raises; none of them is
     * formatted with arguments.
     */
    private static final String I18N_EXCEPTION_CONNECTION_RUN_DATA_NULL = "com.belvozo.jira.i18n.exception.connection.run.data.null";
    private static final String I18N_EXCEPTION_CONNECTION_RUN_TYPE_NULL = "com.belvozo.jira.i18n.exception.connection.run.database.type.null";
    private static final String I18N_EXCEPTION_CONNECTION_RUNNER_NULL = "com.belvozo.jira.i18n.exception.connection.runner.null";

    private I18nHelper i18nHelper;

    public ConnectionRunnerImpl(I18nHelper i18nHelper) {

        this.i18nHelper = i18nHelper;
    }

    @Override
    public boolean checkConnection(ConnectionType type, ConnectionModelData connectionModelData) throws Exception {

        // The null checks run first, so the factory lookup never sees a null type.
        validateCheckConnection(type, connectionModelData);

        ConnectionFacade facade = getConnectionFacade(type);
        ConnectionRunnerType connectionAction = getConnectionRunner(facade);

        return connectionAction.checkConnection(connectionModelData);

    }

    @Override
    public <D> List<D> execute(ConnectionType type, ConnectionModelData connectionModelData,
                               ListExtField field, List<String> parentCustomIds,
                               Project project, Function<ConnectionResult, ? extends D> creationFunction) throws Exception {

        validateExecute(type, connectionModelData);

        ConnectionFacade facade = getConnectionFacade(type);

        ConnectionRunnerType connectionRunner = getConnectionRunner(facade);

        // A null parentCustomIds becomes an empty list, so the facade and the type runner never
        // receive null parent ids.
        ConnectionRunnerParameter parameter = getParameterRunner(facade, field, parentCustomIds == null ? new ArrayList<>() : parentCustomIds, project);

        return connectionRunner.execute(connectionModelData, parameter, creationFunction);

    }

    private ConnectionFacade getConnectionFacade(ConnectionType type) {
        ConnectionFactory factory = ConnectionFactory.getByType(type);
        // Returns null instead of throwing when no factory matches the type; getConnectionRunner
        // then turns that into a ValidationException.
        return factory == null ? null : factory.getFacade();
    }

    private ConnectionRunnerType getConnectionRunner(ConnectionFacade facade) {
        // A null facade and a facade without a runner are treated alike and both fail validation
        // below.
        ConnectionRunnerType runner = facade == null ? null : facade.getConnectionRunner();
        validateNullRunnerType(runner);
        return runner;
    }

    private ConnectionRunnerParameter getParameterRunner(ConnectionFacade facade, ListExtField listExtField, List<String> parentCustomIds, Project project) {
        // In execute this runs only after getConnectionRunner has succeeded, so the facade is
        // non-null by this point.
        return facade == null ? null : facade.getConnectionParameterRunner(parentCustomIds, listExtField, project);
    }

    private void validateCheckConnection(ConnectionType type, ConnectionModelData connectionModelData) {

        validateNullType(type);
        validateNullConnectionModelData(connectionModelData);

    }

    private void validateExecute(ConnectionType type, ConnectionModelData connectionModelData) {

        validateNullType(type);
        validateNullConnectionModelData(connectionModelData);
    }

    private void validateNullType(ConnectionType type) {

        if (type == null) {
            throw new ValidationException(this.i18nHelper.getText(I18N_EXCEPTION_CONNECTION_RUN_TYPE_NULL));
        }
    }

    private void validateNullConnectionModelData(ConnectionModelData connectionModelData) {

        if (connectionModelData == null) {
            throw new ValidationException(this.i18nHelper.getText(I18N_EXCEPTION_CONNECTION_RUN_DATA_NULL));
        }
    }

    private void validateNullRunnerType(ConnectionRunnerType connectionRunnerType) {
        if (connectionRunnerType == null) {
            throw new ValidationException(this.i18nHelper.getText(I18N_EXCEPTION_CONNECTION_RUNNER_NULL));
        }
    }

}

/*
 * Supplies the database-specific pieces behind the connection facade: a builder, a wrapper and
 * output models built from a stored AOConnection or wrapper, the runner parameter for a list
 * field, and the runner and validator received at construction. Each create method returns a new
 * object per call, while the runner and validator are shared instances handed back unchanged.
 */
package com.belvozo.jira.profields.impl.connection.type.database;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.ao.v2.connection.AOConnection;
import com.belvozo.jira.profields.impl.connection.action.run.ConnectionRunnerType;
import com.belvozo.jira.profields.impl.connection.action.run.parameter.ConnectionRunnerParameter;
import com.belvozo.jira.profields.impl.connection.builder.ConnectionBuilder;
import com.belvozo.jira.profields.impl.connection.wrapper.Connection;
import com.belvozo.jira.profields.impl.field.type.listfield.external.ListExtField;
import com.belvozo.jira.profields.model.connection.out.ConnectionModel;
import com.belvozo.jira.profields.model.connection.out.DBConnectionModel;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.validate.connection.ValidatorDatabase;

import java.util.List;

/**
 * This is a implementation of the {@link DBFacade} interface
 *
 * @see DBFacade
 */
public class DBFacadeImpl implements DBFacade {

    /**
     * Returned as the runner type, so callers reach DBConnectionRunnerImpl's execute and
     * checkConnection through this facade.
     */
    private DBConnectionRunner dbConnectionRunner;
    private ValidatorDatabase validatorDatabase;

    /**
     *
     * @param dbConnectionRunner is an instance of {@link DBConnectionRunner}.
     * @param validatorDatabase is an instance of {@link ValidatorDatabase}.
     *
     * @see DBConnectionRunnerImpl
     */
    public DBFacadeImpl(DBConnectionRunner dbConnectionRunner, ValidatorDatabase validatorDatabase) {
        this.dbConnectionRunner = dbConnectionRunner;
        this.validatorDatabase = validatorDatabase;
    }

    @Override
    public ConnectionBuilder createBuilder() {
        return new DBConnectionBuilderImpl();
    }

    @Override
    public Connection createWrapper(AOConnection entity) {
        return new DBConnectionImpl(entity);
    }

    @Override
    public ConnectionModel createModel(AOConnection entity, String expand) {
        // The expand argument is not used; both overloads build the same model type from the
        // entity or the wrapper.
        return new DBConnectionModel(entity);
    }

    @Override
    public ConnectionModel createModel(Connection connection, String expand) {
        return new DBConnectionModel(connection);
    }

    @Override
    public ConnectionRunnerType getConnectionRunner() {
        return dbConnectionRunner;
    }

    @Override
    public ConnectionRunnerParameter getConnectionParameterRunner(List<String> parentCustomIds, ListExtField field, Project project) {
        // The parameter carries the parent ids and the field, and the project is set separately.
        // The runner skips project-tag substitution when the parameter's project is null.
        DBRunnerParameter parameter = new DBRunnerParameter(parentCustomIds, field);
        parameter.setProject(project);

        return parameter;
    }

    @Override
    public Validator getValidator() {
        return validatorDatabase;
    }
}

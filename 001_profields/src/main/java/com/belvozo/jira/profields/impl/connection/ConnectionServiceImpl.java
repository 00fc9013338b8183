/*
 * Manages stored connections: it creates them from validated builders, lists, fetches, updates and
 * deletes them through ConnectionMgr, and runs them for external list fields through the
 * connection runner. Each public operation checks its input with the injected rules before
 * touching storage, and any failure is logged and rethrown as a ConnectionException.
 * ConnectionFactory ties a connection type to its builder, wrapper and validator, so creation goes
 * builder to stored entity to wrapper, and entities read back come out as wrappers. Update and
 * delete cast the API Connection to the wrapper type to reach its entity and id.
 */
package com.belvozo.jira.profields.impl.connection;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.connection.AOConnection;
import com.belvozo.jira.profields.ao.v2.connection.ConnectionMgr;
import com.belvozo.jira.profields.api.connection.Connection;
import com.belvozo.jira.profields.api.connection.ConnectionService;
import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.api.connection.database.DBConnection;
import com.belvozo.jira.profields.api.connection.database.DBConnectionBuilder;
import com.belvozo.jira.profields.exception.unchecked.ConnectionException;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.connection.action.run.ConnectionResult;
import com.belvozo.jira.profields.impl.connection.action.run.ConnectionRunner;
import com.belvozo.jira.profields.impl.connection.action.run.ConnectionRunnerImpl;
import com.belvozo.jira.profields.impl.connection.builder.ConnectionBuilder;
import com.belvozo.jira.profields.impl.connection.modeldata.ConnectionModelData;
import com.belvozo.jira.profields.impl.connection.type.ConnectionFactory;
import com.belvozo.jira.profields.impl.field.type.listfield.external.ListExtField;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.rule.BuilderNullRule;
import com.belvozo.jira.profields.validation.rule.ConnectionNullRule;
import com.belvozo.jira.profields.validation.rule.ConnectionUsedRule;
import com.belvozo.jira.profields.validation.rule.IdRule;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.log4j.Logger;

/**
 * Implementation of
 * {@link ConnectionService}
 *
 */
public class ConnectionServiceImpl implements ConnectionService {

    private static final Logger LOGGER = Logger.getLogger(ConnectionServiceImpl.class);

    /**
     * Message key for a failed creation, formatted with the builder's name and the name of its
     * type.
     */
    private static final String I18N_EXCEPTION_CONNECTION_NO_CREATED = "com.belvozo.jira.i18n.exception.connection.create";
    /**
     * Message key for a missing connection, formatted with the requested id.
     */
    private static final String I18N_EXCEPTION_CONNECTION_NOT_FOUND = "com.belvozo.jira.i18n.exception.connection.not.exist";


    private final I18nHelper i18nHelper;
    private final ConnectionMgr connectionMgr;
    private final ConnectionRunnerImpl connectionRunner;

    private final IdRule idRule;
    private final BuilderNullRule builderNullRule;
    private final ConnectionNullRule connectionNullRule;
    private final ConnectionUsedRule connectionUsedRule;

    public ConnectionServiceImpl(I18nHelper i18nHelper,
                                 ConnectionMgr connectionMgr,
                                 ConnectionRunner connectionRunner,
                                 IdRule idRule,
                                 BuilderNullRule builderNullRule,
                                 ConnectionNullRule connectionNullRule,
                                 ConnectionUsedRule connectionUsedRule) {

        this.i18nHelper = i18nHelper;
        this.connectionMgr = connectionMgr;
        // The runner is kept as the concrete class, so the cast throws ClassCastException if any
        // other ConnectionRunner implementation is injected.
        this.connectionRunner = (ConnectionRunnerImpl) connectionRunner;
        this.idRule = idRule;
        this.builderNullRule = builderNullRule;
        this.connectionNullRule = connectionNullRule;
        this.connectionUsedRule = connectionUsedRule;
    }

    @Override
    public DBConnectionBuilder getDBConnectionBuilder() {
        return (DBConnectionBuilder) ConnectionFactory.DATABASE.createBuilderForType();
    }

    @Override
    public DBConnection create(DBConnectionBuilder builder) {
        // Delegates to the generic create with the DATABASE factory; the wrapper it returns is
        // cast back to DBConnection.
        return (DBConnection) create((ConnectionBuilder) builder, ConnectionFactory.DATABASE);
    }

    @Override
    public List<Connection> get() {
        try {
            List<Connection> listResult = new ArrayList<>();
            // ConnectionMgr fills the list, turning each stored entity into a wrapper through
            // ConnectionFactory.createWrapper; with nothing stored the list comes back empty.
            this.connectionMgr.fill(listResult, ConnectionFactory::createWrapper);
            return listResult;
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConnectionException(ex);
        }
    }

    @Override
    public com.belvozo.jira.profields.impl.connection.wrapper.Connection get(Integer id) {
        try {
            // The id rule runs before any lookup, so an id it rejects never reaches ConnectionMgr.
            validateId(id);
            return ConnectionFactory.createWrapper(this.connectionMgr.get(id));
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConnectionException(ex);
        }

    }

    @Override
    public void update(Connection connection) {
        try {

            // Runs the null check, the id check and the type-specific validator before saving, so
            // a connection that fails them is never written.
            validationToUpdate((com.belvozo.jira.profields.impl.connection.wrapper.Connection) connection);

            // Saves the entity held inside the wrapper, so changes made through the wrapper are
            // the ones persisted.
            this.connectionMgr.save(((com.belvozo.jira.profields.impl.connection.wrapper.Connection) connection).getEntity());

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConnectionException(ex);
        }
    }

    @Override
    public void delete(Connection connection) {
        try {

            validateNullConnection((com.belvozo.jira.profields.impl.connection.wrapper.Connection) connection);

            // Deleting by id applies the in-use and existence checks of delete(Integer); a failure
            // there is logged and wrapped once there and then again here.
            this.delete(((com.belvozo.jira.profields.impl.connection.wrapper.Connection) connection).getId());

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConnectionException(ex);
        }
    }

    public boolean checkConnection(ConnectionType type, ConnectionModelData connection) {
        try {

            // Validation errors from the runner, like any other exception, reach the caller as a
            // ConnectionException carrying the original message.
            return this.connectionRunner.checkConnection(type, connection);

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConnectionException(ex.getMessage(), ex);
        }
    }

    public <D> List<D> execute(ListExtField field, List<String> parentCustomIds, Project project, Function<ConnectionResult, ? extends D> creationFunction) {

        try {

            Integer idConnection = field.getConnectionId();

            // get already turns its own errors into ConnectionException, and the catch below wraps
            // them once more.
            com.belvozo.jira.profields.impl.connection.wrapper.Connection connection = getConnectionForRun(idConnection);

            ConnectionType type =  connection.getType();

            // The stored connection's type and model drive the run; creationFunction maps each
            // ConnectionResult row to the caller's type D.
            return this.connectionRunner.execute(type, connection.getModel(), field, parentCustomIds, project, creationFunction);

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConnectionException(ex.getMessage(), ex);
        }

    }

    private com.belvozo.jira.profields.impl.connection.wrapper.Connection getConnectionForRun(Integer idConnection) {
        // get checks the id first; a null wrapper then becomes a NotFoundException that names the
        // id.
        com.belvozo.jira.profields.impl.connection.wrapper.Connection connection = get(idConnection);
        validateConnectionNotFound(connection, idConnection);
        return connection;
    }

    public com.belvozo.jira.profields.impl.connection.wrapper.Connection create(ConnectionBuilder builder, ConnectionFactory factory) {

        try {

            // Builder checks come first, so no entity is created from a null or invalid builder.
            validateBuilder(builder);

            //here if it has no error when creating the entity at this point of the code is guaranteed that it exists
            AOConnection entity = createEntity(builder);

            // The factory passed in chooses the wrapper class, not the type recorded on the
            // builder.
            return factory.createWrapperForType(entity);


        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConnectionException(ex.getMessage(), ex);
        }
    }



    public void delete(Integer id) {
        try {
            validateId(id);

            // The used-connection rule is checked by id before the entity is fetched, so a
            // connection it rejects is never looked up or removed.
            this.connectionUsedRule.validateWithException(id);

            AOConnection entity = this.getEntityById(id);

            this.connectionMgr.delete(entity);

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConnectionException(ex.getMessage(), ex);

        }
    }


    public <D> void fill(List<D> listResult, Function<AOConnection, ? extends D> transformer) {
        try {

            // Passes the caller's transformer straight to ConnectionMgr, unlike get(), which
            // always builds wrappers.
            this.connectionMgr.fill(listResult, transformer);

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConnectionException(ex.getMessage(), ex);
        }

    }

    private AOConnection getEntityById(Integer id) {

        AOConnection connection = this.connectionMgr.get(id);

        validateConnectionNotFound(connection, id);

        return connection;
    }

    private void validationToUpdate(com.belvozo.jira.profields.impl.connection.wrapper.Connection connection) {

        validateNullConnection(connection);

        validateId(connection.getId());

        // The validator is chosen by the connection's type, so each type applies its own rules on
        // update.
        Validator validation = ConnectionFactory.getValidator(connection.getType());
        validation.validate(connection);
    }

    private void validateBuilder(ConnectionBuilder builder) {
        // The null rule must run before builder.validate(), which would otherwise be called on a
        // null builder.
        this.builderNullRule.validateWithException(builder);
        builder.validate();
    }

    /**
     *
     * This method throws a exception if, and only if, this don't create the entity
     */
    private AOConnection createEntity(ConnectionBuilder builder) {
        // Persists the builder's type, name, description and the model's raw data; a null return
        // means nothing was created.
        AOConnection entity = this.connectionMgr.create(builder.getType(), builder.getName(), builder.getDescription(), builder.getModel().getData());
        validateCreatedEntity(entity, builder);
        return entity;
    }

    private void validateCreatedEntity(AOConnection entity, ConnectionBuilder builder) {
        if (entity == null) {
            throw new ValidationException(this.i18nHelper.getText(I18N_EXCEPTION_CONNECTION_NO_CREATED, builder.getName(), builder.getType().getName()));
        }
    }

    /**
     * Generic so the same check serves both raw entities and wrappers.
     */
    private <T> void validateConnectionNotFound(T connection, Integer id) {
        if (connection == null) {
            throw new NotFoundException(this.i18nHelper.getText(I18N_EXCEPTION_CONNECTION_NOT_FOUND, id));
        }
    }

    private void validateNullConnection(com.belvozo.jira.profields.impl.connection.wrapper.Connection connection) {
        this.connectionNullRule.validateWithException(connection);
    }

    private void validateId(Integer id) {
        this.idRule.validateWithException(id);
    }

}

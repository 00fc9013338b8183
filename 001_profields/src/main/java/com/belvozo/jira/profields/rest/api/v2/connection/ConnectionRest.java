/*
 * Exposes JSON REST endpoints to create, read, list, update and delete connections, plus one that
 * checks a connection without creating it. Create and check validate the requested type, pick a
 * ConnectionFactory for it, get a builder from that factory and let ParameterConnectionFactory
 * copy the input into it. Update instead loads the stored Connection and has
 * ParameterConnectionFactory overwrite its fields in place before saving. Path ids go through
 * convertId and lookups through validateConnection, so a bad or unknown id surfaces as an
 * exception. Every endpoint catches any exception, logs it and returns the Response built by
 * getResponseError instead of throwing.
 */
package com.belvozo.jira.profields.rest.api.v2.connection;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.connection.ConnectionService;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.connection.ConnectionServiceImpl;
import com.belvozo.jira.profields.impl.connection.builder.ConnectionBuilder;
import com.belvozo.jira.profields.impl.connection.type.ConnectionFactory;
import com.belvozo.jira.profields.impl.connection.wrapper.Connection;
import com.belvozo.jira.profields.model.connection.in.ConnectionInputModel;
import com.belvozo.jira.profields.model.connection.out.ConnectionModel;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;
import com.belvozo.jira.profields.validation.rule.ConnectionTypeExistRule;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@Path("connections")
public class ConnectionRest extends AbstractRest {

    private static final Logger LOGGER = Logger.getLogger(ConnectionRest.class);

    private static final String I18N_EXCEPTION_STRING_ID = "com.belvozo.jira.i18n.exception.id.number";
    private static final String I18N_LIST_ITEM_NOT_FOUND = "com.belvozo.jira.i18n.exception.list.item.id.not.exist";
    private final I18nHelper i18nHelper;

    private final ConnectionServiceImpl connectionService;
    private ConnectionTypeExistRule connectionTypeRule;

    public ConnectionRest(I18nHelper i18nHelper, ConnectionService connectionService, ConnectionTypeExistRule connectionTypeRule) {
        this.i18nHelper = i18nHelper;
        // The service is kept as ConnectionServiceImpl, so the injected ConnectionService must be
        // that implementation or construction fails with ClassCastException.
        this.connectionService = (ConnectionServiceImpl) connectionService;
        this.connectionTypeRule = connectionTypeRule;
    }

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces({MediaType.APPLICATION_JSON })
    public Response create(ConnectionInputModel connectionInputModel) {
        try {
            // The type is validated first, so ConnectionFactory.getByType is only reached with a
            // type the rule accepted.
            connectionTypeRule.validateWithException(connectionInputModel.getType());
            ConnectionFactory connectionFactory = ConnectionFactory.getByType(connectionInputModel.getType());
            ConnectionBuilder builder = createBuilder(connectionFactory, connectionInputModel);
            Connection connection = connectionService.create(builder, connectionFactory);
            // The response echoes the Connection returned by the service, not the input model.
            return Response.ok(ConnectionFactory.createModel(connection, null)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("{id}")
    @GET
    @Produces({MediaType.APPLICATION_JSON })
    public Response get(@PathParam("id") String id) {
        try {
            Integer idValue = convertId(id);
            Connection connection = connectionService.get(idValue);
            // validateConnection receives the raw path string, so the not-found message quotes the
            // id exactly as it was requested.
            validateConnection(id, connection);
            return Response.ok(ConnectionFactory.createModel(connection, null)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @GET
    @Produces({MediaType.APPLICATION_JSON })
    public Response get() {
        try {
            List<ConnectionModel> connectionModels = new ArrayList<>();
            // fill appends into the list passed in, converting each entity with the lambda; the
            // response is that list after fill returns, so nothing added gives an empty JSON
            // array.
            connectionService.fill(connectionModels, (entity -> ConnectionFactory.createModel(entity, null)));
            return Response.ok(connectionModels).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("{id}")
    @DELETE
    @Produces({MediaType.APPLICATION_JSON })
    public Response delete(@PathParam("id") String id) {
        try {
            // Only the id format is checked here; what happens for a well-formed id with no stored
            // connection is left to the service.
            connectionService.delete(convertId(id));
            return Response.ok().build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("{id}")
    @PUT
    @Consumes({MediaType.APPLICATION_JSON })
    @Produces({MediaType.APPLICATION_JSON })
    public Response update(@PathParam("id") String id, ConnectionInputModel connectionInputModel) {
        try {
            // The type rule is not run on this path: the type comes from the stored connection,
            // and the input's type value is not read.
            Connection connection = createConnection(id, connectionInputModel);
            connectionService.update(connection);
            // The returned model is built from the in-memory wrapper that was just changed and
            // passed to update.
            return Response.ok(ConnectionFactory.createModel(connection, null)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("check")
    @POST
    @Consumes({MediaType.APPLICATION_JSON })
    @Produces({MediaType.APPLICATION_JSON })
    public Response checkConnection(ConnectionInputModel connectionInputModel) {
        try {
            connectionTypeRule.validateWithException(connectionInputModel.getType());
            ConnectionFactory connectionFactory = ConnectionFactory.getByType(connectionInputModel.getType());
            ConnectionBuilder builder = createBuilder(connectionFactory, connectionInputModel);
            // This runs the same validation and builder filling as create, but passes only the
            // builder's type and model to checkConnection and never calls create; the boolean is
            // sent back as the JSON body.
            boolean result = connectionService.checkConnection(builder.getType(), builder.getModel());
            return Response.ok(result).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Loads and null-checks the stored connection, then overwrites name, description and
     * type-specific fields on that same object; a non-numeric id or a missing connection throws
     * before any field is changed.
     */
    private Connection createConnection(String id, ConnectionInputModel connectionInputModel) {
        Connection connection = connectionService.get(convertId(id));
        validateConnection(id, connection);
        ParameterConnectionFactory.fillToWrapperByType(connection, connectionInputModel);
        return connection;
    }

    /**
     * Gets an empty builder for the factory's type and lets ParameterConnectionFactory copy the
     * input into it, so the concrete builder must match the class that ParameterConnectionFactory
     * casts to for that type.
     */
    private ConnectionBuilder createBuilder(ConnectionFactory factory, ConnectionInputModel connectionInputModel){
        ConnectionBuilder builder = factory.createBuilderForType();
        ParameterConnectionFactory.fillToBuilderByType(builder, connectionInputModel);
        return builder;
    }

    private Integer convertId(String id) {
        // isNumeric accepts only digit strings, so null, empty, "-3" or "1.5" fail with
        // ValidationException; a digit string beyond int range, such as "3000000000", passes here
        // and Integer.valueOf throws NumberFormatException instead.
        if (!StringUtils.isNumeric(id)) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_STRING_ID));
        }
        return Integer.valueOf(id);
    }

    private void validateConnection(String id, Connection connection) {
        if (connection == null) {
            throw new NotFoundException(i18nHelper.getText(I18N_LIST_ITEM_NOT_FOUND, id));
        }
    }

}

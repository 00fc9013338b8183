/*
 * Copies REST input for a connection onto either a fresh builder or an already stored Connection,
 * choosing type-specific copy logic by the connection's ConnectionType. The two public static
 * entry points set name and description themselves. Each then looks up the enum constant whose
 * ConnectionType equals the target's type and delegates the remaining fields to that constant's
 * abstract method. Every constant supplies both directions, so adding a connection type means
 * adding a constant with both overrides.
 */
package com.belvozo.jira.profields.rest.api.v2.connection;

import com.belvozo.jira.profields.api.connection.ConnectionBuilder;
import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.api.connection.database.DBConnection;
import com.belvozo.jira.profields.api.connection.database.DatabaseType;
import com.belvozo.jira.profields.impl.connection.type.database.DBConnectionBuilder;
import com.belvozo.jira.profields.impl.connection.wrapper.Connection;
import com.belvozo.jira.profields.model.connection.in.ConnectionInputModel;
import com.belvozo.jira.profields.model.connection.in.DBConnectionInputModel;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public enum  ParameterConnectionFactory {

    /**
     * DATABASE expects the input to be a DBConnectionInputModel and the target to be a
     * DBConnectionBuilder or DBConnection; any other runtime class fails with ClassCastException.
     */
    DATABASE(ConnectionType.DATABASE) {

        @Override
        protected void fillToBuilder(ConnectionBuilder builder, ConnectionInputModel connectionInputModel) {
            String databaseTypeStr = ((DBConnectionInputModel) connectionInputModel).getDatabaseType();
            DBConnectionBuilder dbBuilder = (DBConnectionBuilder) builder;
            // The database type string is resolved through DatabaseType.get before it is set,
            // while the connection string is copied unchanged.
            dbBuilder.setDatabaseType(DatabaseType.get(databaseTypeStr));
            dbBuilder.setConnectionString(((DBConnectionInputModel) connectionInputModel).getConnectionString());
        }

        @Override
        protected void fillToWrapper(Connection wrapper, ConnectionInputModel connectionInputModel) {
            String databaseTypeStr = ((DBConnectionInputModel) connectionInputModel).getDatabaseType();
            DBConnection dbConnection = (DBConnection) wrapper;
            dbConnection.setDatabaseType(DatabaseType.get(databaseTypeStr));
            dbConnection.setConnectionString(((DBConnectionInputModel) connectionInputModel).getConnectionString());
        }
    };

    /**
     * Set once per constant by the constructor and used only to match constants against a type.
     */
    private ConnectionType connectionType;

    ParameterConnectionFactory(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    private ConnectionType getConnectionType() {
        return connectionType;
    }

    /**
     * Compares by the ConnectionType's name, so a plain string such as a request's type value can
     * be matched against this constant.
     */
    public boolean isEquals(String type) {
        return connectionType.getName().equals(type);
    }

    private static ParameterConnectionFactory getByType(String type) {
        Predicate<ParameterConnectionFactory> isEquals = (factory) -> factory.getConnectionType().isEquals(type);
        Optional<ParameterConnectionFactory> search = Stream.of(values()).filter(isEquals).findFirst();
        return search.orElse(null);
    }

    /**
     * Returns the first constant whose ConnectionType equals the given one; with no match it
     * throws IllegalArgumentException naming the type, so a null type fails on type.getName() with
     * NullPointerException instead.
     */
    private static ParameterConnectionFactory getByType(ConnectionType type) {
        Predicate<ParameterConnectionFactory> isEquals = (factory) -> factory.getConnectionType().equals(type);
        Optional<ParameterConnectionFactory> search = Stream.of(values()).filter(isEquals).findFirst();
        if (search.isPresent()) {
            return search.get();
        }
        throw new IllegalArgumentException("Connection factory for type " + type.getName() + " not found");
    }

    /**
     * Name and description are set here for every type, so each constant handles only its own
     * fields; the constant is chosen from the builder's type, not the input's.
     */
    public static void fillToBuilderByType(ConnectionBuilder builder, ConnectionInputModel connectionInputModel) {
        builder.setName(connectionInputModel.getName());
        builder.setDescription(connectionInputModel.getDescription());
        getByType(builder.getType()).fillToBuilder(builder, connectionInputModel);
    }

    /**
     * The constant is chosen from the stored connection's type, so input meant for another type is
     * still cast to the stored type's input model.
     */
    public static void fillToWrapperByType(Connection wrapper, ConnectionInputModel connectionInputModel) {
        wrapper.setName(connectionInputModel.getName());
        wrapper.setDescription(connectionInputModel.getDescription());
        getByType(wrapper.getType()).fillToWrapper(wrapper, connectionInputModel);
    }

    protected abstract void fillToBuilder(ConnectionBuilder builder, ConnectionInputModel connectionInputModel);

    protected abstract void fillToWrapper(Connection wrapper, ConnectionInputModel connectionInputModel);

}

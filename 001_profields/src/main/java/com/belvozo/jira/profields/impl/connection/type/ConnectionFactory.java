/*
 * Maps each connection type to the facade class that handles it, and routes static calls to that
 * facade. Each static entry point returns null on a null input. Otherwise it finds the constant
 * whose type matches, returns null when none does, and else fetches the facade from the OSGi
 * container and delegates. Only DATABASE is declared, so every other type yields null.
 */
package com.belvozo.jira.profields.impl.connection.type;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.connection.AOConnection;
import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.impl.connection.builder.ConnectionBuilder;
import com.belvozo.jira.profields.impl.connection.type.database.DBFacade;
import com.belvozo.jira.profields.impl.connection.wrapper.Connection;
import com.belvozo.jira.profields.model.connection.out.ConnectionModel;
import com.belvozo.jira.profields.validation.Validator;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public enum ConnectionFactory {

    /**
     * Each constant pairs a type with its facade class; getByType searches the constants in
     * declaration order.
     */
    DATABASE(ConnectionType.DATABASE, DBFacade.class);

    private ConnectionType type;
    private Class<? extends ConnectionFacade> facadeClazz;

    ConnectionFactory(ConnectionType type, Class<? extends ConnectionFacade> facadeClazz) {
        this.type = type;
        this.facadeClazz = facadeClazz;
    }

    public static ConnectionBuilder createBuilder(ConnectionType type) {
        if(type == null){
            return null;
        }

        ConnectionFactory factory = getByType(type);
        return factory != null ? factory.createBuilderForType() : null;
    }

    public static Connection createWrapper(AOConnection entity) {
        if(entity == null){
            return null;
        }

        ConnectionFactory factory = getByType(entity.getType());
        return factory != null ? factory.createWrapperForType(entity) : null;
    }

    public static ConnectionModel createModel(AOConnection entity, String expand) {
        if(entity == null){
            return null;
        }

        ConnectionFactory factory = getByType(entity.getType());
        return factory != null ? factory.createModelByEntity(entity, expand) : null;
    }

    public static ConnectionModel createModel(Connection connection, String expand) {
        if(connection == null){
            return null;
        }

        ConnectionFactory factory = getByType(connection.getType());
        return factory != null ? factory.createModelByConnection(connection, expand) : null;
    }

    /**
     * Resolves through the name-based getByType, so the string is compared with the type's name
     * ignoring case.
     */
    private static Validator getValidator(String type) {
        if(type == null){
            return null;
        }
        ConnectionFactory factory = getByType(type);
        return factory != null ? factory.getValidatorForType() : null;
    }

    public static Validator getValidator(ConnectionType type) {
        if(type == null){
            return null;
        }

        ConnectionFactory factory = getByType(type);
        return factory != null ? factory.getValidatorForType() : null;
    }

    public static ConnectionFactory getByType(ConnectionType type) {
        // equals is called on the constant's type, so a null argument matches no constant and the
        // method returns null.
        Predicate<ConnectionFactory> isEquals = (factory) -> factory.getConnectionType().equals(type);
        // findFirst returns the earliest matching constant in declaration order.
        Optional<ConnectionFactory> search = Stream.of(values()).filter(isEquals).findFirst();
        return search.isPresent() ? search.get() : null;
    }

    public static ConnectionFactory getByType(String type) {
        // equalsIgnoreCase matches names regardless of case and is false for null, so a null name
        // also yields null.
        Predicate<ConnectionFactory> isEquals = (factory) -> factory.getNameOfType().equalsIgnoreCase(type);
        Optional<ConnectionFactory> search = Stream.of(values()).filter(isEquals).findFirst();
        return search.isPresent() ? search.get() : null;
    }

    /*
     * Instance methods
     */
    public ConnectionBuilder createBuilderForType(){
        return getFacade().createBuilder();
    }

    public Connection createWrapperForType(AOConnection entity){
        return getFacade().createWrapper(entity);
    }

    public ConnectionModel createModelByEntity(AOConnection entity, String expand){
        return getFacade().createModel(entity, expand);
    }

    public ConnectionModel createModelByConnection(Connection connection, String expand){
        return getFacade().createModel(connection, expand);
    }

    public Validator getValidatorForType(){
        return getFacade().getValidator();
    }

    public ConnectionType getConnectionType(){
        return this.type;
    }

    private String getNameOfType() {
        return this.type.getName();
    }

    public ConnectionFacade getFacade(){
        // Every instance method calls this anew, so the facade is fetched from the OSGi container
        // on each use.
        return ComponentAccessor.getOSGiComponentInstanceOfType(facadeClazz);
    }

}

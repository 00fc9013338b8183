/*
 * Shared base for connection builders. It keeps name, description, type, model data and an
 * optional validator, and its fluent setters return the concrete builder through getInstance. Type
 * and model are fixed at construction. The validator is fetched as an OSGi component of the given
 * class. validate runs it against the builder itself and does nothing when no validator class was
 * given.
 */
package com.belvozo.jira.profields.impl.connection.builder;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.impl.connection.modeldata.ConnectionModelData;
import com.belvozo.jira.profields.validation.Validator;

public abstract class AbstractConnectionBuilder implements ConnectionBuilder{

    private String name;
    private String description;
    private ConnectionType type;
    private ConnectionModelData model;
    private Validator validator;

    protected AbstractConnectionBuilder(Class<? extends Validator> validatorClazz, ConnectionType type, ConnectionModelData modelData) {
        this.type = type;
        this.model = modelData;
        // A null class skips the component lookup and leaves the validator null, which makes
        // validate a no-op.
        this.validator = validatorClazz != null ? 
        	ComponentAccessor.getOSGiComponentInstanceOfType(validatorClazz) : null;
    }

    @Override
    public ConnectionBuilder setName(String name) {
        this.name = name;
        // Returning getInstance rather than this as the base type lets a subclass hand back its
        // own builder type.
        return getInstance();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConnectionBuilder setDescription(String description) {
        this.description = description;
        return getInstance();
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public ConnectionType getType() {
        return type;
    }

    @Override
    public ConnectionModelData getModel() {
        return model;
    }

    @Override
    public void validate() {
    	if (validator != null) {
    		// The builder itself is passed as the object to check, so the validator sees the name,
    		// description, type and model set so far.
    		validator.validate(getInstance());
    	}
    }

    /**
     * Subclasses return this, typed as their own builder interface.
     */
    abstract protected ConnectionBuilder getInstance();
}

/*
 * Wraps a stored connection entity together with its model data so both can be handled as one
 * Connection. Name and description are read from and written to the entity directly. The used flag
 * is worked out once, in the constructor, by asking the OSGi FieldService which external list
 * fields refer to this connection's id. getEntity copies the model's data into the entity's config
 * before returning it, so the entity it hands out carries the current model state.
 */
package com.belvozo.jira.profields.impl.connection.wrapper;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.connection.AOConnection;
import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.list.external.ListExtField;
import com.belvozo.jira.profields.impl.connection.modeldata.ConnectionModelData;

import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

public abstract class AbstractConnection implements Connection {

    private static final Logger LOGGER = Logger.getLogger(AbstractConnection.class);
    /**
     * All id, name, description and type calls go straight to this entity; if it is null, the
     * constructor skips the used lookup.
     */
    private AOConnection entity;
    private ConnectionModelData model;
    /**
     * Boxed and stays null when the entity is null; it is set once and never refreshed, so later
     * changes to fields are not seen.
     */
    private Boolean used;

    protected AbstractConnection(AOConnection entity, ConnectionModelData model) {
        this.entity = entity;
        this.model = model;
        // Runs the FieldService lookup during construction, so a wrapper can only be built where
        // that OSGi component can be reached.
        completeWrapper(entity);
    }

    @Override
    public Integer getId() {
        return entity.getID();
    }

    @Override
    public String getName() {
        return entity.getName();
    }

    @Override
    public void setName(String name) {
        entity.setName(name);
    }

    @Override
    public String getDescription() {
        return entity.getDescription();
    }

    @Override
    public void setDescription(String description) {
        entity.setDescription(description);
    }

    @Override
    public Boolean isUsed() {
        return used;
    }

    @Override
    public ConnectionType getType() {
        // The entity keeps the type as a key, and ConnectionType turns it back into the enum on
        // every call.
        return ConnectionType.getConnectionTypeByKey(entity.getType());
    }

    @Override
    public AOConnection getEntity() {
        // Syncing here means a caller that saves the returned entity stores the model's latest
        // data instead of a stale config.
        entity.setConfig(model.getData());
        return entity;
    }

    @Override
    public ConnectionModelData getModel() {
        return model;
    }

    private void completeWrapper(AOConnection entity) {
        if (Objects.isNull(entity))
            return;
        fillIsUsedToWrapper(entity);
    }

    private void fillIsUsedToWrapper(AOConnection entity) {
        FieldService fieldService = ComponentAccessor.getOSGiComponentInstanceOfType(FieldService.class);
        List<ListExtField> listExtFields = fieldService.getExternalFieldsUsedConnection(entity.getID());
        // A null or empty list gives false; a list holding one external field gives true.
        used = listExtFields != null && !listExtFields.isEmpty();
    }
}

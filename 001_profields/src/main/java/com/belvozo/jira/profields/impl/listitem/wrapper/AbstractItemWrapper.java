/*
 * Wraps one list item so callers read and write the same properties whether or not an AOListItem
 * record backs it yet. Each getter and setter checks the entity field: with an entity the value
 * goes straight to it, and without one it lives in the matching local field. The field object
 * itself is always held locally; the entity constructors look it up through FieldService from the
 * entity's field id, and setField keeps the stored field id in step with it. getEntity pushes the
 * model's data into the entity before handing it out.
 */
package com.belvozo.jira.profields.impl.listitem.wrapper;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.impl.listitem.modeldata.ItemModelData;
import com.belvozo.jira.profields.impl.listitem.modeldata.impl.SimpleValueModelData;

import org.apache.log4j.Logger;

/**
 * Internal use. Item wrapper backed by an {@link AOListItem} entity, or by local values when there is no entity.<br>
 *
 */
public abstract class AbstractItemWrapper<T extends ListField> implements ItemWrapper<T> {

    private static final Logger LOGGER = Logger.getLogger(AbstractItemWrapper.class);

    private AOListItem entity;
    /**
     * Defaults to an empty SimpleValueModelData; only the constructors that take a model replace
     * it.
     */
    private ItemModelData model = new SimpleValueModelData();
    // Values used while there is no backing entity
    private Integer id;
    /**
     * Held locally in both modes; with an entity it is loaded once at construction from the
     * entity's field id.
     */
    private T field;
    private Integer fieldId;
    private String customId;
    /**
     * Local position for an item with no entity, 0 until setPosition is called.
     */
    private int order;
    private Integer parentFieldId;
    private String parentCustomId;
    private String type;

    protected AbstractItemWrapper(AOListItem entity) {
        this.entity = entity;
        // loadField reads entity.getFieldId(), so this constructor needs a non-null entity.
        loadField(entity);
    }

    protected AbstractItemWrapper(AOListItem entity, ItemModelData model) {
        this.entity = entity;
        this.model = model;
        loadField(entity);
    }

    /**
     * Create a new AbstractItemWrapper
     */
    protected AbstractItemWrapper(String type, ItemModelData model) {
        this.model = model;
        // The entity is still null here, so the type is stored in the local type field.
        setListItemType(type);
    }

    @Override
    public Integer getId() {
        // Without an entity this is whatever setId stored, null until then; with one it is the
        // entity's ID, boxed.
        return entity == null ? id : Integer.valueOf(entity.getID());
    }

    /**
     * Ignored once an entity exists, because getId then always returns the entity's own ID.
     */
    public void setId(Integer id) {
        if (entity == null) {
            this.id = id;
        }
    }

    @Override
    public T getField() {
        return field;
    }

    @Override
    public void setField(T field) {
        // Order matters: the field is stored, then its id (null for a null field) goes to the
        // entity or the local copy, then the subclass hook sees the new field; e.g. a field with
        // id 12 on an entity-backed item sets the entity's field id to 12.
        this.field = field;
        Integer fieldId = field == null ? null : field.getId();
        setFieldId(fieldId);
        setFieldProperties(field);
    }

    @Override
    public Integer getFieldId() {
        return entity == null ? fieldId : entity.getFieldId();
    }

    @Override
    public void setFieldId(Integer id) {
        // Changing only the id leaves getField returning the previously set field object.
        if (entity == null) {
            this.fieldId = id;
        } else {
            entity.setFieldId(id);
        }
    }

    @Override
    public String getCustomId() {
        return entity == null ? customId : entity.getCustomId();
    }

    @Override
    public void setCustomId(String id) {
        if (entity == null) {
            this.customId = id;
        } else {
            entity.setCustomId(id);
        }
    }

    @Override
    public int getPosition() {
        return entity == null ? order : entity.getOrder();
    }

    @Override
    public void setPosition(int order) {
        if (entity == null) {
            this.order = order;
        } else {
            entity.setOrder(order);
        }
    }

    @Override
    public Integer getParentFieldId() {
        return entity == null ? parentFieldId : entity.getParentFieldId();
    }

    @Override
    public void setParentFieldId(Integer id) {
        if (entity == null) {
            this.parentFieldId = id;
        } else {
            entity.setParentFieldId(id);
        }
    }

    @Override
    public String getParentCustomId() {
        return entity == null ? parentCustomId : entity.getParentCustomId();
    }

    @Override
    public void setParentCustomId(String id) {
        if (entity == null) {
            this.parentCustomId = id;
        } else {
            entity.setParentCustomId(id);
        }
    }

    @Override
    public String getListItemType() {
        return entity == null ? type : entity.getListItemType();
    }

    public void setListItemType(String type) {
        if (entity == null) {
            this.type = type;
        } else {
            entity.setListItemType(type);
        }
    }


    @Override
    public void setParentItem(ItemWrapper listItem) {
        // A null parent is ignored and the current parent ids stay as they are; otherwise both the
        // parent's custom id and field id are copied together, e.g. a parent with field id 5 sets
        // parentFieldId to 5.
        if (listItem != null) {
            String parentCustomId = listItem.getCustomId();
            Integer parentFieldId = listItem.getFieldId();

            if (entity == null) {
                this.parentCustomId = parentCustomId;
                this.parentFieldId = parentFieldId;
            } else {
                entity.setParentCustomId(parentCustomId);
                entity.setParentFieldId(parentFieldId);
            }
        }
    }

    // Hook for subclasses to copy properties from the assigned field
    protected void setFieldProperties(ListField field) {
    }

    @Override
    public AOListItem getEntity() {
        // Copies the model's current data into the entity on every call, so changes made through
        // getModel reach the entity only when this is called.
        entity.setData(model.getData());
        return entity;
    }

    @Override
    public ItemModelData getModel() {
        return this.model;
    }

    private void loadField(AOListItem entity) {
        FieldService fieldService = ComponentAccessor.getOSGiComponentInstanceOfType(FieldService.class);
        // The cast to T is unchecked, so a field of a different ListField type only fails where T
        // is later used.
        this.field = (T) fieldService.get(entity.getFieldId());
    }
}

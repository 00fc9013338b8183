/*
 * Holds the state that every list-item builder shares: the owning field or its id, a custom id, a
 * position, the item type, a parent reference, an optional validator and the model data. Each
 * setter returns the concrete builder through getInstance, so calls can be chained without losing
 * the subtype. A field and a raw field id exclude each other: setting one clears the other, and
 * getFieldId prefers the field's own id. A parent item works the same way against the parent ids.
 * validate hands the finished builder to the validator, if one was found.
 */
package com.belvozo.jira.profields.impl.listitem.builder;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.impl.listitem.modeldata.ItemModelData;
import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;
import com.belvozo.jira.profields.validation.Validator;

public abstract class AbstractItemBuilder<T extends ListField, B extends ItemBuilder>
        implements ItemBuilder<T, B> {

    private T field;
    private Integer fieldId;
    private String customId;
    private int order;
    private ListItemType listItemType;
    private ItemWrapper parentItem;
    private Integer parentFieldId;
    private String parentCustomId;
    private Validator validator;
    private ItemModelData model;

    /**
     * The validator is fetched from the OSGi container once, here; a null class leaves it null, so
     * validate does nothing. This constructor leaves the model null, so getModel returns null.
     */
    protected AbstractItemBuilder(Class<? extends Validator> validatorClazz, ListItemType listItemType) {
        this.listItemType = listItemType;
        this.validator = validatorClazz != null ? ComponentAccessor
                .getOSGiComponentInstanceOfType(validatorClazz) : null;
    }

    protected AbstractItemBuilder(Class<? extends Validator> validatorClazz, ListItemType listItemType,
            ItemModelData model) {
        this.listItemType = listItemType;
        this.validator = validatorClazz != null ? ComponentAccessor
                .getOSGiComponentInstanceOfType(validatorClazz) : null;
        this.model = model;
    }

    public String getListItemType() {
        return this.listItemType.getName();
    }

    public B field(T field) {
        this.field = field;
        this.fieldId = null;
        // Runs after the field is stored, so an override sees the new field and can derive other
        // values from it; the base version does nothing.
        setFieldProperties(field);
        return getInstance();
    }

    protected void setFieldProperties(ListField field) {
    }

    public T getField() {
        return field;
    }

    public Integer getFieldId() {
        // With a field set, its id wins: after setFieldId(7) and then field(f) with f.getId() of
        // 12, the result is 12.
        return field == null ? fieldId : field.getId();
    }

    public B setFieldId(Integer fieldId) {
        this.fieldId = fieldId;
        this.field = null;
        return getInstance();
    }

    public B customId(String customId) {
        this.customId = customId;
        return getInstance();
    }

    public String getCustomId() {
        return customId;
    }

    public B position(Integer order) {
        // The argument is unboxed into an int, so a null order throws NullPointerException.
        this.order = order;
        return getInstance();
    }

    public int getPosition() {
        return order;
    }

    public ItemModelData getModel() {
        return model;
    }

    public B parentItem(ItemWrapper parentItem) {
        // Both parent ids are cleared, so the two parent getters read from this item instead.
        this.parentFieldId = null;
        this.parentCustomId = null;
        this.parentItem = parentItem;
        return getInstance();
    }

    public ItemWrapper getParentItem() {
        return parentItem;
    }


    /**
     * Only parentItem is cleared here, so a parent custom id set earlier stays in place next to
     * this id.
     */
    public B parentFieldId(Integer id) {
        this.parentFieldId = id;
        this.parentItem = null;
        return getInstance();
    }

    public Integer getParentFieldId() {
        return parentItem == null ? parentFieldId : parentItem.getFieldId();
    }

    @Override
    public B parentCustomId(String id) {
        this.parentCustomId = id;
        this.parentItem = null;
        return getInstance();
    }

    public String getParentCustomId() {
        return parentItem == null ? parentCustomId : parentItem.getCustomId();
    }

    public void validate() {
        if (this.validator != null) {
            // Passes the concrete builder from getInstance, so the validator receives the subtype.
            this.validator.validate(getInstance());
        }
    }

    protected abstract B getInstance();

}

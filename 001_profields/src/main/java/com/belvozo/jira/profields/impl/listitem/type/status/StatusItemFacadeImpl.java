/*
 * Supplies the status-specific pieces that generic list item code asks for. These are a fresh
 * builder, a wrapper over a stored entity, an output model built from an entity or an item, and
 * the status validator. Both model methods ignore the expand argument.
 */
package com.belvozo.jira.profields.impl.listitem.type.status;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.impl.listitem.builder.ItemBuilder;
import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;
import com.belvozo.jira.profields.model.listitem.out.ItemModel;
import com.belvozo.jira.profields.model.listitem.out.StatusItemModel;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.validate.listitem.ValidatorStatusItem;

public class StatusItemFacadeImpl implements StatusItemFacade {

    @Override
    public ItemBuilder createBuilder() {
        return new StatusItemBuilderImpl();
    }

    @Override
    public ItemWrapper createWrapper(AOListItem entity) {
        return new StatusItemImpl(entity);
    }

    @Override
    public ItemModel createModel(AOListItem entity, String expand) {
        return new StatusItemModel(entity);
    }

    @Override
    public ItemModel createModel(Item listItem, String expand) {
        // The item must be a public status item, or the cast throws ClassCastException.
        return new StatusItemModel((com.belvozo.jira.profields.api.field.item.status.StatusItem) listItem);
    }

    @Override
    public Validator getValidator() {
        // Fetches the validator from the OSGi container on each call.
        return ComponentAccessor.getOSGiComponentInstanceOfType(ValidatorStatusItem.class);
    }
}

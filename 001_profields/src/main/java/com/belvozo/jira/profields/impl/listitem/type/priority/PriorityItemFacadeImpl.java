/*
 * Supplies the priority-specific pieces that generic list item code asks for. These are a fresh
 * builder, a wrapper over a stored entity, an output model built from either an entity or an item,
 * and the priority validator. Both model methods ignore the expand argument.
 */
package com.belvozo.jira.profields.impl.listitem.type.priority;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.impl.listitem.builder.ItemBuilder;
import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;
import com.belvozo.jira.profields.model.listitem.out.ItemModel;
import com.belvozo.jira.profields.model.listitem.out.PriorityItemModel;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.validate.listitem.ValidatorPriorityItem;

public class PriorityItemFacadeImpl implements PriorityItemFacade {

    @Override
    public ItemBuilder createBuilder() {
        return new PriorityItemBuilderImpl();
    }

    @Override
    public ItemWrapper createWrapper(AOListItem entity) {
        return new PriorityItemImpl(entity);
    }

    @Override
    public ItemModel createModel(AOListItem entity, String expand) {
        return new PriorityItemModel(entity);
    }

    @Override
    public ItemModel createModel(Item listItem, String expand) {
        // The item must be a public priority item, or the cast throws ClassCastException.
        return new PriorityItemModel((com.belvozo.jira.profields.api.field.item.priority.PriorityItem) listItem);
    }

    @Override
    public Validator getValidator() {
        // Looks the validator up in the OSGi container on each call instead of holding a
        // reference.
        return ComponentAccessor.getOSGiComponentInstanceOfType(ValidatorPriorityItem.class);
    }
}

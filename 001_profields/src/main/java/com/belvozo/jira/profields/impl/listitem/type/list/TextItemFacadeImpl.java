/*
 * Text implementation of the list-item facade. Builders and wrappers are new ListItemBuilderImpl
 * and ListItemImpl objects, output models are ListItemModel, and the validator is fetched from the
 * OSGi container on each call.
 */
package com.belvozo.jira.profields.impl.listitem.type.list;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.impl.listitem.builder.ItemBuilder;
import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;
import com.belvozo.jira.profields.model.listitem.out.ItemModel;
import com.belvozo.jira.profields.model.listitem.out.ListItemModel;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.validate.listitem.ValidatorTextItem;

public class TextItemFacadeImpl implements TextItemFacade {

    @Override
    public ItemBuilder createBuilder() {
        return new ListItemBuilderImpl();
    }

    @Override
    public ItemWrapper createWrapper(AOListItem entity) {
        return new ListItemImpl(entity);
    }

    @Override
    public ItemModel createModel(AOListItem entity, String expandOperation) {
        return new ListItemModel(entity, expandOperation);
    }

    @Override
    public ItemModel createModel(Item listItem, String expandOperation) {
        // The item must implement the public ListItem interface, or the cast throws
        // ClassCastException.
        return new ListItemModel(((com.belvozo.jira.profields.api.field.item.list.ListItem)listItem), expandOperation);
    }

    @Override
    public Validator getValidator() {
        // The same ValidatorTextItem class that ListItemBuilderImpl passes to its base
        // constructor.
        return ComponentAccessor.getOSGiComponentInstanceOfType(ValidatorTextItem.class);
    }

}

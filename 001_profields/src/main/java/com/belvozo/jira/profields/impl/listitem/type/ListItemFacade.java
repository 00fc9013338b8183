/*
 * Per-type contract that ListItemFactory delegates to: one implementation per list item type
 * creates builders, wraps stored entities, builds output models from an entity or an existing
 * item, and supplies its validator.
 */
package com.belvozo.jira.profields.impl.listitem.type;

import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.impl.listitem.builder.ItemBuilder;
import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;
import com.belvozo.jira.profields.model.listitem.out.ItemModel;
import com.belvozo.jira.profields.validation.Validator;

public interface ListItemFacade {

    ItemBuilder createBuilder();

    ItemWrapper createWrapper(AOListItem entity);

    /**
     * The expand string is passed unchanged to the model that is built.
     */
    ItemModel createModel(AOListItem entity, String expand);

    ItemModel createModel(Item entity, String expand);

    Validator getValidator();

}

/*
 * Builds a new priority list item before it is stored. The text is kept as the custom id, and the
 * type is kept as a lowercased enum name inside a simple-value model. The constructor ties the
 * builder to the priority validator class, the PRIORITY list item type and a fresh, empty model.
 */
package com.belvozo.jira.profields.impl.listitem.type.priority;

import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemType;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.impl.listitem.builder.AbstractItemBuilder;
import com.belvozo.jira.profields.impl.listitem.modeldata.impl.SimpleValueModelData;
import com.belvozo.jira.profields.validation.validate.listitem.ValidatorPriorityItem;

public class PriorityItemBuilderImpl extends AbstractItemBuilder<PriorityField, PriorityItemBuilder> implements PriorityItemBuilder {

    public PriorityItemBuilderImpl() {
        super(ValidatorPriorityItem.class, ListItemType.PRIORITY, new SimpleValueModelData());
    }

    @Override
    public String getText() {
        return super.getCustomId();
    }

    @Override
    public PriorityItemBuilder text(String text) {
        super.customId(text);
        return this;
    }

    @Override
    public PriorityItemType getType() {
        // Maps the stored lowercase name back to an enum constant through getByName, reversing
        // what type writes.
        String type = ((SimpleValueModelData) getModel()).getValue();
        return PriorityItemType.getByName(type);
    }

    @Override
    public PriorityItemBuilder type(PriorityItemType priorityItemType) {
        // A null type leaves any earlier value in place. A non-null type has its constant name
        // lowercased before it is stored.
        if (priorityItemType != null) {
            ((SimpleValueModelData) getModel()).setValue(priorityItemType.name().toLowerCase());
        }
        return this;
    }

    /**
     * Exposes the model's raw data string rather than the parsed type value.
     */
    public String getData() {
        return getModel().getData();
    }

    @Override
    protected PriorityItemBuilder getInstance() {
        return this;
    }
}

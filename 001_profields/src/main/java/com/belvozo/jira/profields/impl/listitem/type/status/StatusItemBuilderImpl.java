/*
 * Builds a new status list item. The text is kept as the custom id, and the type is kept as the
 * enum's exact name in a simple-value model. The constructor links the builder to the status
 * validator class, the STATUS item type and an empty model.
 */
package com.belvozo.jira.profields.impl.listitem.type.status;

import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.api.field.item.status.StatusItemType;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.impl.listitem.builder.AbstractItemBuilder;
import com.belvozo.jira.profields.impl.listitem.modeldata.impl.SimpleValueModelData;
import com.belvozo.jira.profields.validation.validate.listitem.ValidatorStatusItem;

public class StatusItemBuilderImpl extends AbstractItemBuilder<StatusField, StatusItemBuilder> implements StatusItemBuilder {

    public StatusItemBuilderImpl() {
        super(ValidatorStatusItem.class, ListItemType.STATUS, new SimpleValueModelData());
    }

    @Override
    public String getText() {
        return super.getCustomId();
    }

    @Override
    public StatusItemBuilder text(String text) {
        super.customId(text);
        return this;
    }

    @Override
    public StatusItemType getType() {
        // Maps the stored name back to an enum constant through getByName.
        String type = ((SimpleValueModelData) getModel()).getValue();
        return StatusItemType.getByName(type);
    }

    @Override
    public StatusItemBuilder type(StatusItemType type) {
        // A null type leaves the earlier value unchanged. The name is stored as it is, not
        // lowercased as it is for priority items.
        if (type != null) {
            ((SimpleValueModelData) getModel()).setValue(type.name());
        }
        return this;
    }

    @Override
    protected StatusItemBuilder getInstance() {
        return this;
    }
}

/*
 * Wraps a stored list item entity as a status item. The entity's data string seeds a simple-value
 * model that holds the type as the enum's exact name, and the base wrapper keeps the text as the
 * custom id. Items sort by text with case ignored, while equality and hashing use text, type and
 * field id together.
 */
package com.belvozo.jira.profields.impl.listitem.type.status;

import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.api.field.item.status.StatusItemType;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.impl.listitem.modeldata.impl.SimpleValueModelData;
import com.belvozo.jira.profields.impl.listitem.wrapper.AbstractItemWrapper;

import java.util.Objects;

import org.apache.log4j.Logger;

public class StatusItemImpl extends AbstractItemWrapper<StatusField> implements StatusItem {

    private static final Logger LOGGER = Logger.getLogger(StatusItemImpl.class);

    public StatusItemImpl(AOListItem entity) {
        super(entity, new SimpleValueModelData(entity.getData()));
    }

    @Override
    public void setText(String text) {
        super.setCustomId(text);
    }

    @Override
    public String getText() {
        return super.getCustomId();
    }

    @Override
    public StatusItemType getType() {
        String value = ((SimpleValueModelData) getModel()).getValue();
        // Maps the stored name back to an enum constant through getByName.
        return StatusItemType.getByName(value);
    }

    @Override
    public int compareTo(com.belvozo.jira.profields.api.field.item.status.StatusItem statusItem) {
        // Compares text with case ignored, so "Open" and "open" sort as equal while equals tells
        // them apart. A null text on this item throws NullPointerException.
        return getText().compareToIgnoreCase(statusItem.getText());
    }

    @Override
    public void setType(StatusItemType type) {
        // A null type is written as an empty string, which clears the type. Other types keep their
        // original case, the same form the builder stores.
        String value = type == null ? "" : type.name();
        ((SimpleValueModelData) getModel()).setValue(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The instanceof check also rejects null.
        if (!(obj instanceof StatusItemImpl))
            return false;

        StatusItemImpl statusItem = (StatusItemImpl) obj;
        // Two items are equal only when text, type and field id all match, the same three values
        // hashCode uses.
        return Objects.equals(this.getText(), statusItem.getText())
            && this.getType() == statusItem.getType()
            && Objects.equals(this.getFieldId(), statusItem.getFieldId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getText(), getType(), getFieldId());
    }

    @Override
    public String toString() {
        return this.getText();
    }
}

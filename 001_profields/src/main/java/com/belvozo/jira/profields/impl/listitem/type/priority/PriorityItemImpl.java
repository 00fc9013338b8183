/*
 * Wraps a stored list item entity as a priority item. The entity's data string seeds a
 * simple-value model that holds the type as a lowercase enum name, while the base wrapper keeps
 * the text as the custom id. Ordering goes by text with case ignored. Equality and hashing use
 * text, type and field id.
 */
package com.belvozo.jira.profields.impl.listitem.type.priority;

import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemType;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.impl.listitem.modeldata.impl.SimpleValueModelData;
import com.belvozo.jira.profields.impl.listitem.wrapper.AbstractItemWrapper;

import java.util.Objects;

public class PriorityItemImpl extends AbstractItemWrapper<PriorityField> implements PriorityItem {

    public PriorityItemImpl(AOListItem entity) {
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
    public PriorityItemType getType() {
        // Turns the stored lowercase name back into an enum constant through getByName.
        String value = ((SimpleValueModelData) getModel()).getValue();
        return PriorityItemType.getByName(value);
    }

    @Override
    public int compareTo(com.belvozo.jira.profields.api.field.item.priority.PriorityItem otherItem) {
        // Compares text with case ignored, so "Low" and "low" sort as equal while equals, which is
        // case sensitive, still tells them apart. A null text on this item throws
        // NullPointerException.
        return getText().compareToIgnoreCase(otherItem.getText());
    }

    @Override
    public void setType(PriorityItemType type) {
        // A null type is written as an empty string, which clears the previous type. Any other
        // type is lowercased, which is the same form the builder stores.
        String value = type == null ? "" : type.name().toLowerCase();
        ((SimpleValueModelData) getModel()).setValue(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The instanceof check also rejects null.
        if (!(obj instanceof PriorityItemImpl))
            return false;

        PriorityItemImpl priorityItem = (PriorityItemImpl) obj;
        // Two items are equal when their text, type and field id all match. hashCode uses the
        // same three values, so the two stay consistent.
        return Objects.equals(this.getText(), priorityItem.getText())
            && this.getType() == priorityItem.getType()
            && Objects.equals(this.getFieldId(), priorityItem.getFieldId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getText(), getType(), getFieldId());
    }

    @Override
    public String toString() {
        // The text alone serves as the display form.
        return this.getText();
    }
}

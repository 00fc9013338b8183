/*
 * A read-only priority item built from a field, a display text and a type name. Setters do
 * nothing, getId returns null and getPosition returns 0. getField casts the stored field to
 * PriorityField, so a field of another kind fails with ClassCastException on read, not at
 * construction. getType resolves the stored name through PriorityItemType.getByName on every call.
 * Items order by text with case ignored, and print as their text.
 */
package com.belvozo.jira.profields.impl.unknown;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemType;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.api.field.unknown.UnknownPriorityItem;

public final class UnknownPriorityItemImpl extends UnknownObjectImpl implements UnknownPriorityItem {

    private final Field field;
    private final String text;
    private final String type;

    public UnknownPriorityItemImpl(Field field, String text, String type) {
        this.field = field;
        this.text = text;
        this.type = type;
    }

    @Override
    public Integer getId() {
        return null;
    }

    @Override
    public PriorityField getField() {
        return (PriorityField) field;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void setText(String text) {

    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setType(PriorityItemType type) {

    }

    @Override
    public PriorityItemType getType() {
        return PriorityItemType.getByName(type);
    }

    @Override
    public int compareTo(PriorityItem otherItem) {
        return this.text.compareToIgnoreCase(otherItem.getText());
    }

    @Override
    public String toString() {
        return getText();
    }

}

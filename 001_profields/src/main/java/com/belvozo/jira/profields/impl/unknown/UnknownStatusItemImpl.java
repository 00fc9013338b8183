/*
 * A read-only status item built from a field, a display text and a type name. Setters do nothing,
 * getId returns null and getPosition returns 0. getField casts the stored field to StatusField, so
 * a field of another kind fails with ClassCastException only when read. getType resolves the
 * stored name through StatusItemType.getByName on every call. Items order by text with case
 * ignored, and print as their text.
 */
package com.belvozo.jira.profields.impl.unknown;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;
import com.belvozo.jira.profields.api.field.item.status.StatusItemType;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.api.field.unknown.UnknownStatusItem;

public final class UnknownStatusItemImpl extends UnknownObjectImpl implements UnknownStatusItem {

    private final Field field;
    private final String text;
    private final String type;

    public UnknownStatusItemImpl(Field field, String text, String type) {
        this.field = field;
        this.text = text;
        this.type = type;
    }

    @Override
    public Integer getId() {
        return null;
    }

    @Override
    public StatusField getField() {
        return (StatusField) field;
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
    public void setType(StatusItemType type) {

    }

    @Override
    public StatusItemType getType() {
        return StatusItemType.getByName(type);
    }

    @Override
    public int compareTo(StatusItem others) {
        return this.text.compareToIgnoreCase(others.getText());
    }

    @Override
    public String toString() {
        return getText();
    }

}

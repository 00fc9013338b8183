/*
 * A read-only list item built from a value, a display text and a parent value, which its getters
 * return as given. Every setter does nothing. getId and getField return null and getPosition
 * returns 0. isUnknown reports true through UnknownObjectImpl.
 */
package com.belvozo.jira.profields.impl.unknown;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.unknown.UnknownListItem;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentField;

public final class UnknownListItemImpl extends UnknownObjectImpl implements UnknownListItem {

    private final Field field;
    private final String value;
    private final String text;
    private final String parentValue;

    public UnknownListItemImpl(Field field, String value, String text, String parentValue) {
        this.field = field;
        this.value = value;
        this.text = text;
        this.parentValue = parentValue;
    }

    @Override
    public Integer getId() {
        return null;
    }

    @Override
    public ListParentField getField() {
        return null;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void setValue(String value) {
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setParentValue(String value) {

    }

    @Override
    public String getParentValue() {
        return parentValue;
    }

    @Override
    public void setText(String text) {
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int compareTo(ListItem otherItem) {
        // Compares by text with case ignored, so "beta" sorts after "Alpha". A null text on this
        // item throws a NullPointerException.
        return this.text.compareToIgnoreCase(otherItem.getText());
    }

    @Override
    public String toString() {
        return getText();
    }

}

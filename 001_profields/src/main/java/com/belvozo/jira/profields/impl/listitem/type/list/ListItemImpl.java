/*
 * Text list item that wraps a stored AOListItem or starts empty with the TEXT type. The entity's
 * data string seeds a SimpleValueModelData that holds the text. value and parentValue map onto the
 * inherited custom id and parent custom id. Equality and hashing use the text, value and field id,
 * while ordering uses only the text.
 */
package com.belvozo.jira.profields.impl.listitem.type.list;

import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentField;
import com.belvozo.jira.profields.impl.listitem.modeldata.impl.SimpleValueModelData;
import com.belvozo.jira.profields.impl.listitem.wrapper.AbstractItemWrapper;

import java.util.Objects;

public class ListItemImpl extends AbstractItemWrapper<ListParentField> implements ListItem {

    public ListItemImpl(AOListItem entity) {
        // The stored data string becomes the item's text.
        super(entity, new SimpleValueModelData(entity.getData()));
    }

    public ListItemImpl() {
        super(ListItemType.TEXT.getName(), new SimpleValueModelData());
    }

    @Override
    public void setText(String text) {
        ((SimpleValueModelData) getModel()).setValue(text);
    }

    @Override
    public String getText() {
        return ((SimpleValueModelData)getModel()).getValue();
    }

    @Override
    public void setValue(String value) {
        super.setCustomId(value);
    }

    @Override
    public String getValue() {
        return getCustomId();
    }

    @Override
    public void setParentValue(String value) {
        super.setParentCustomId(value);
    }

    @Override
    public String getParentValue() {
        return super.getParentCustomId();
    }

    protected void setFieldProperties(ListField field) {
        super.setFieldProperties(field);

        // Same rule as the builder: with custom ids off, the text is copied into the custom id.
        // The parent field id then comes from the field.
        if (field != null && field instanceof ListParentField) {
            String customId = ((ListParentField) field).getCustomIds() ? getCustomId() : getText();
            setCustomId(customId);
            setParentFieldId(((ListParentField) field).getParentId());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListItemImpl)) {
            return false;
        }
        ListItemImpl list = (ListItemImpl)obj;
        // Each of the three values may be null, because Objects.equals handles null.
        return Objects.equals(getText(), list.getText()) &&
                Objects.equals(getValue(), list.getValue()) && Objects.equals(getFieldId(), list.getFieldId());
    }

    @Override
    public int hashCode() {
        // Uses the same three values as equals, so equal items hash alike.
        return Objects.hash(getText(), getValue(), getFieldId());
    }

    @Override
    public int compareTo(com.belvozo.jira.profields.api.field.item.list.ListItem otherItem) {
        // Compares only the text, ignoring case, so items that are not equal by equals can still
        // compare as 0. A null text on this item throws NullPointerException.
        return this.getText().compareToIgnoreCase(otherItem.getText());
    }

    @Override
    public String toString() {
        return getText();
    }
}

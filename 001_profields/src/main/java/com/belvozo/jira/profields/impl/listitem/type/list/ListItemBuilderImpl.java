/*
 * Builds text list items. The text lives in a SimpleValueModelData, and the public value and
 * parentValue map onto the inherited custom id and parent custom id. Validation goes through
 * ValidatorTextItem.
 */
package com.belvozo.jira.profields.impl.listitem.type.list;

import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentField;
import com.belvozo.jira.profields.impl.listitem.builder.AbstractItemBuilder;
import com.belvozo.jira.profields.impl.listitem.modeldata.impl.SimpleValueModelData;
import com.belvozo.jira.profields.validation.validate.listitem.ValidatorTextItem;

import org.apache.commons.lang3.StringUtils;

public class ListItemBuilderImpl extends AbstractItemBuilder<ListParentField, ListItemBuilder>
        implements ListItemBuilder {

    public ListItemBuilderImpl() {
        super(ValidatorTextItem.class, ListItemType.TEXT, new SimpleValueModelData());
    }

    @Override
    public String getText() {
        return ((SimpleValueModelData)getModel()).getValue();
    }

    /**
     * StringUtils.trim removes the surrounding whitespace, so "  Red " is stored as "Red"; null
     * stays null.
     */
    @Override
    public ListItemBuilder text(String text) {
        ((SimpleValueModelData) getModel()).setValue(StringUtils.trim(text));
        return this;
    }

    @Override
    public String getValue() {
        return super.getCustomId();
    }

    @Override
    public ListItemBuilder value(String value) {
        return super.customId(value);
    }

    @Override
    public String getParentValue() {
        return super.getParentCustomId();
    }

    @Override
    public ListItemBuilder parentValue(String value) {
        return super.parentCustomId(value);
    }

    @Override
    protected ListItemBuilder getInstance() {
        return this;
    }

    protected void setFieldProperties(ListField field) {
        super.setFieldProperties(field);

        // Called by field(). If the field keeps custom ids, the current custom id stays; otherwise
        // the text becomes the custom id, so text "Red" gives customId "Red". Set the text before
        // calling field(), or a null or old text is copied. The parent field id is then taken from
        // the field.
        if (field != null && field instanceof ListParentField) {
            String customId = ((ListParentField) field).getCustomIds() ? getCustomId() : getText();
            customId(customId);
            parentFieldId(((ListParentField) field).getParentId());
        }
    }

}

/*
 * Field view item for layout output whose only addition is to serialize the inherited field model
 * under the JSON name field.
 */
package com.belvozo.jira.profields.model.layout.out.viewitem;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.viewitem.ViewItem;
import com.belvozo.jira.profields.viewitem.item.FieldViewItem;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Model that represent {@link FieldModel} in the {@link ViewItem}.
 */
public class FieldItemModel extends FieldViewItem implements ViewItem {

    public FieldItemModel() {
    }

    public FieldItemModel(Field field, boolean required) {
        super(field, required);
    }

    @Override
    @JsonProperty("field")
    protected FieldModel getFieldModel() {
        return super.getFieldModel();
    }
}

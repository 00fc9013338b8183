/*
 * Column for a single list value: the raw form is the ListItemModel inside it and the display form
 * is its formatted text.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.listitem.out.ListItemModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ListValue;

public class ListValueColumn extends AbstractValueColumn<ListValue, ListItemModel, String> {

    public ListValueColumn(final FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }

    public ListValueColumn() {
    }

    @Override
    protected ListItemModel getValueColumn(final ListValue fieldValue) {
        return fieldValue.getValue();
    }

    @Override
    protected String getFormattedValueColumn(final ListValue fieldValue) {
        if (fieldValue == null){
            return null;
        } else {
            // A value without a selected item yields null even if formatted text exists, so the
            // display form shows no text for an empty selection.
            return fieldValue.getValue() == null ? 
                 null : 
                 fieldValue.getFormatted();
        }
    }

}

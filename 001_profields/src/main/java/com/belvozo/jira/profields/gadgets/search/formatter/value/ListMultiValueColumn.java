/*
 * Column for a multi-select list field: the raw form maps each ListValue to its ListItemModel. The
 * display form joins each item's formatted text with commas after passing it through formatLink,
 * so items that parse as URLs become HTML anchors and other items are kept as they are.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.listitem.out.ListItemModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ListValue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

public class ListMultiValueColumn extends AbstractValueColumn<List<ListValue>, List<ListItemModel>, String> {

    public ListMultiValueColumn(final FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }
    
    public ListMultiValueColumn() {
    }

    @Override
    protected List<ListItemModel> getValueColumn(List<ListValue> fieldValue) {
        // Null and empty input both give a new empty list.
        return fieldValue != null && ! fieldValue.isEmpty() ?
            fieldValue.stream()
                  .map(ListValue::getValue)
                  .collect(Collectors.toList())
            : new ArrayList<>();
    }

    @Override
    protected String getFormattedValueColumn(List<ListValue> fieldValue) {
        List<String> options = getSourceTexts(fieldValue);
        return this.getValueAllOptions(options);
    }

    private String getValueAllOptions(final List<String> options) {
        return options == null ?
                null :
                StringUtils.join(options, ",");
    }

    private List<String> getSourceTexts(List<ListValue> listMultiValue) {
        List<String> listModelTextList = new ArrayList<String>();
        if (listMultiValue == null) {
            return null;
        }
        for (ListValue listModel : listMultiValue) {
            // Only items that parse as URLs are escaped and wrapped; other text is added as is, so
            // "a<b" stays "a<b".
            listModelTextList.add(formatLink(listModel.getFormatted()));
        }
        return listModelTextList;
    }
}

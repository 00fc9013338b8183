/*
 * Supplies GroupMultiValueColumn with one plain group name per selected group, read from each
 * GroupValue's inner value.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.GroupMultiValueColumn;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.GroupValue;

import java.util.ArrayList;
import java.util.List;

public class HtmlMultiGroupColumn extends GroupMultiValueColumn {


    public HtmlMultiGroupColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }

    public HtmlMultiGroupColumn() {
        super();
    }


    /**
     * A null list yields null, not an empty list. Names keep the input order, and duplicates are
     * kept.
     */
    @Override
    protected List<String> getSourceTexts(List<GroupValue> listMultiValue) {
        List<String> listModelTextList = new ArrayList<>();
        if (listMultiValue == null) {
            return null;
        }
        for (GroupValue groupValue : listMultiValue) {
            listModelTextList.add(groupValue.getValue().getName());
        }
        return listModelTextList;
    }

}

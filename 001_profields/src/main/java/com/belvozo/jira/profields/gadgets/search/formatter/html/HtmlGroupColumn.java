/*
 * Single-group column for the HTML formatter that renders exactly as GroupValueColumn does,
 * because its formatting override only delegates.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.GroupValueColumn;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.GroupValue;

public class HtmlGroupColumn extends GroupValueColumn {
    public HtmlGroupColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }

    public HtmlGroupColumn() {
        super();
    }

    /**
     * Returns the parent's text as is; no markup or escaping is added at this level.
     */
    @Override
    protected String getFormattedValueColumn(GroupValue fieldValue) {
        return super.getFormattedValueColumn(fieldValue);
    }
}

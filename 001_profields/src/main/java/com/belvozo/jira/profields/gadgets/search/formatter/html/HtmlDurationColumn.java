/*
 * Wraps the duration text produced by DurationValueColumn in a no-wrap span, so the value stays on
 * one line in HTML output.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.DurationValueColumn;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.DurationValue;

public class HtmlDurationColumn extends DurationValueColumn {

    private static final String HTML = "<span style='white-space:nowrap;'>%s</span>";

    public HtmlDurationColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }

    public HtmlDurationColumn() {
        super();
    }

    @Override
    protected String getFormattedValueColumn(DurationValue fieldValue) {
        final String prettyValue = super.getFormattedValueColumn(fieldValue);
        // A null from the parent passes through as null rather than becoming an empty span.
        return prettyValue == null ? null : String.format(HTML, prettyValue);
    }
}

/*
 * Column for a duration value: the raw form is the Long the DurationValue carries and the display
 * form is its already formatted string; this class does no unit conversion of its own.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.DurationValue;

public class DurationValueColumn extends AbstractValueColumn<DurationValue, Long, String> {

    public DurationValueColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }

    public DurationValueColumn() {
    }

    @Override
    protected Long getValueColumn(DurationValue fieldValue) {
        return fieldValue.getValue();
    }

    @Override
    protected String getFormattedValueColumn(DurationValue fieldValue) {
        return fieldValue.getFormatted();
    }
}

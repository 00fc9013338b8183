/*
 * Column for a date value that passes both forms through unchanged: the raw form and the display
 * form are the two strings the DateValue already holds, so this class neither parses nor reformats
 * dates.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.DateValue;

public class DatetimeValueColumn extends AbstractValueColumn<DateValue, String , String> {

    public DatetimeValueColumn(final FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }
    
    public DatetimeValueColumn() {
    }

    @Override
    protected String getValueColumn(final DateValue fieldValue) {
        return fieldValue.getValue();
    }

    @Override
    protected String getFormattedValueColumn(DateValue fieldValue) {
        return fieldValue.getFormatted();
    }

}

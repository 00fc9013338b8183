/*
 * Column for a number value where both forms are BigDecimal: the raw form is the held value and
 * the display form is what getFormatted returns, making this the only column here whose formatted
 * value is not a String.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.NumberValue;

import java.math.BigDecimal;

public class NumberValueColumn extends AbstractValueColumn<NumberValue, BigDecimal, BigDecimal> {

    public NumberValueColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }
    
    public NumberValueColumn() {
    }

    @Override
    protected BigDecimal getValueColumn(final NumberValue fieldValue) {
        return fieldValue.getValue();
    }

    @Override
    protected BigDecimal getFormattedValueColumn(final NumberValue fieldValue) {
        return fieldValue.getFormatted();
    }
}

/*
 * Column for a cumulative value that passes it straight through: the raw form is the BigDecimal
 * the value holds and the display form is the string it already carries, so this class adds no
 * formatting.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.CumulativeValue;

import java.math.BigDecimal;

public class CumulativeValueColumn extends AbstractValueColumn<CumulativeValue, BigDecimal, String> {

    public CumulativeValueColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }
    
    public CumulativeValueColumn() {
    }

    @Override
    protected BigDecimal getValueColumn(final CumulativeValue fieldValue) {
        return fieldValue.getValue();
    }

    @Override
    protected String getFormattedValueColumn(final CumulativeValue fieldValue) {
        return fieldValue.getFormatted();
    }
}

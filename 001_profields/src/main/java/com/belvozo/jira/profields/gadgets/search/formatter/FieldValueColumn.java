/*
 * Contract for a rendered column: its source field value, raw value R and formatted value F.
 */
package com.belvozo.jira.profields.gadgets.search.formatter;

import com.belvozo.jira.profields.model.value.out.FieldValueModel;

public interface FieldValueColumn<T, R, F> {

    FieldValueModel getFieldValueModel();

    R getValue();

    F getFormattedValue();
}

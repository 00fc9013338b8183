/*
 * Adapts a text field value to the column contract by passing through the raw string and the
 * formatted string held by the value object.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.TextValue;

/**
 * <p>TextValueColumn class.</p>
 *
 */
public class TextValueColumn extends AbstractValueColumn<TextValue, String, String> {

    /**
     * <p>Constructor for TextValueColumn.</p>
     *
     * @param fieldValueModel a {@link com.belvozo.jira.profields.model.value.out.FieldValueModel} object.
     */
    public TextValueColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }
	
	/**
	 * <p>Constructor for TextValueColumn.</p>
	 */
	public TextValueColumn(){}

    /** {@inheritDoc} */
    @Override
    protected String getValueColumn(TextValue value) {
        // Sorting on this column compares these raw strings case-sensitively, through
        // String.compareTo in TableRowComparator.
        return value.getValue();
    }

    /** {@inheritDoc} */
    @Override
    protected String getFormattedValueColumn(TextValue fieldValue) {
        // Formatting is left to the value object.
        return fieldValue.getFormatted();
    }

}

/*
 * Adapts a status field value to the column contract: the raw value is the StatusItemModel, which
 * TableRowComparator orders by its type string, and the formatted value is the text already held
 * by the value object.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.listitem.out.StatusItemModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.model.value.out.StatusValueModel;

/**
 * <p>StatusValueColumn class.</p>
 *
 */
public class StatusValueColumn extends AbstractValueColumn<StatusValueModel, StatusItemModel, String> {

    /**
     * <p>
     * Constructor for StatusValueColumn.
     * </p>
     *
     * @param fieldValueModel a {@link com.belvozo.jira.profields.model.value.out.FieldValueModel} object.
     */
    public StatusValueColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }
	
	/**
	 * <p>Constructor for StatusValueColumn.</p>
	 */
	public StatusValueColumn(){}
    
    /** {@inheritDoc} */
    @Override
    protected StatusItemModel getValueColumn(StatusValueModel fieldValue) {
        return fieldValue.getValue();
    }

    /** {@inheritDoc} */
    @Override
    protected String getFormattedValueColumn(StatusValueModel fieldValue) {
        // A missing value object and a value with no status item both yield null, so the formatted
        // text is read only when an item is present.
        if(fieldValue == null)
            return null;
        return fieldValue.getValue() == null ? null : fieldValue.getFormatted();
    }
    

}

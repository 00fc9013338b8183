/*
 * Adapts a script field value to the column contract; the raw value and the formatted text are
 * both strings taken straight from the value object, so this class computes nothing of its own.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ScriptValue;

/**
 * <p>ScriptValueColumn class.</p>
 *
 */
public class ScriptValueColumn extends AbstractValueColumn<ScriptValue, String, String> {

    /**
     * <p>Constructor for ScriptValueColumn.</p>
     *
     * @param fieldValueModel a {@link com.belvozo.jira.profields.model.value.out.FieldValueModel} object.
     */
    public ScriptValueColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }
	
	/**
	 * <p>Constructor for ScriptValueColumn.</p>
	 */
	public ScriptValueColumn(){}

    /** {@inheritDoc} */
    @Override
    protected String getValueColumn(ScriptValue fieldValue) {
        // When TableRowComparator sorts on this column, it compares these raw strings with
        // String.compareTo.
        return fieldValue.getValue();
    }

    /** {@inheritDoc} */
    @Override
    protected String getFormattedValueColumn(ScriptValue fieldValue) {
        return fieldValue.getFormatted();
    }
    

}

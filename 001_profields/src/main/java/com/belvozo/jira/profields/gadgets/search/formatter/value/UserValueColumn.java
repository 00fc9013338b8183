/*
 * Adapts a single-user field value to the column contract: the raw value is the UserModel, which
 * TableRowComparator orders by display name, and the formatted value is the text held by the value
 * object.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.user.out.UserModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.UserValue;

/**
 * <p>UserValueColumn class.</p>
 *
 */
public class UserValueColumn extends AbstractValueColumn<UserValue, UserModel, String> {

    /**
     * <p>Constructor for UserValueColumn.</p>
     *
     * @param fieldValueModel a {@link com.belvozo.jira.profields.model.value.out.FieldValueModel} object.
     */
    public UserValueColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }
	
	/**
	 * <p>Constructor for UserValueColumn.</p>
	 */
	public UserValueColumn(){}

    /** {@inheritDoc} */
    @Override
    protected UserModel getValueColumn(UserValue fieldValue) {
        return fieldValue.getValue();
    }

    /** {@inheritDoc} */
    @Override
    protected String getFormattedValueColumn(UserValue fieldValue) {
        // The value object must be non-null, since its method is called directly.
        return fieldValue.getFormatted();
    }

}

package com.belvozo.jira.profields.impl.field.modeldata.impl;

import com.belvozo.jira.profields.impl.AbstractModelData;
import com.belvozo.jira.profields.impl.field.modeldata.FieldModelData;

/**
 * Empty model data for fields that don't have any data apart from the common data.
 * 
 */

public class EmptyModelData extends AbstractModelData implements FieldModelData {

	/**
	 * Null signals that nothing beyond the common data is stored for this field.
	 */
	@Override
	public String getData() {
		return null;
	}
}

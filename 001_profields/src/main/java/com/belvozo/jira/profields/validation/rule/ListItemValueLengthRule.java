/*
 * Caps a list item's value at ProfieldsLength.VIEW_ITEM_NAME_MAX characters, the same limit as the
 * text rule. It fails with the value-length i18n key and passes that cap as the message parameter.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;
import com.belvozo.jira.profields.validation.constants.ProfieldsLength;

public class ListItemValueLengthRule extends AbstractRule<String> implements Rule<String>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_LIST_ITEM_VALUE_LENGTH = "com.belvozo.jira.i18n.exception.list.item.value.length";

	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(String value) {
		// A null value passes, and a length equal to the cap passes, while one character more
		// fails. Length is counted in UTF-16 units.
		return value == null || value.length() <= ProfieldsLength.VIEW_ITEM_NAME_MAX;
	}

	
	/***********************************************************************
	 * Message exception
	 ***********************************************************************/
	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_LIST_ITEM_VALUE_LENGTH;
	}
	
	
	/***********************************************************************
	 * Message parameters
	 ***********************************************************************/
	@Override
	protected String[] getParameters(String value) {
		// Only the limit is supplied to the message, so the rejected value itself is not shown.
		return new String[] {String.valueOf(ProfieldsLength.VIEW_ITEM_NAME_MAX)};
	}
}

/*
 * Caps a list item's text at ProfieldsLength.VIEW_ITEM_NAME_MAX characters. It fails with the
 * text-length i18n key and passes the cap as the only message parameter.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;
import com.belvozo.jira.profields.validation.constants.ProfieldsLength;

public class ListItemTextLengthRule extends AbstractRule<String> implements Rule<String>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_LIST_ITEM_TEXT_LENGTH = "com.belvozo.jira.i18n.exception.list.item.text.length";

	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(String value) {
		// Null passes, and text whose length equals the cap passes, while one character over
		// fails. ListItemValueLengthRule checks against the same constant.
		return value == null || value.length() <= ProfieldsLength.VIEW_ITEM_NAME_MAX;
	}

	
	/***********************************************************************
	 * Message exception
	 ***********************************************************************/
	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_LIST_ITEM_TEXT_LENGTH;
	}
	
	
	/***********************************************************************
	 * Message parameters
	 ***********************************************************************/
	@Override
	protected String[] getParameters(String value) {
		// The rejected text is not repeated in the message; only the limit is.
		return new String[] {String.valueOf(ProfieldsLength.VIEW_ITEM_NAME_MAX)};
	}
}

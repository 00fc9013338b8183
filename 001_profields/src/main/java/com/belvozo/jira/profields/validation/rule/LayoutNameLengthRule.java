/*
 * Limits a layout name to ProfieldsLength.LAYOUT_NAME_MAX characters. It shares its name-length
 * i18n key with NameLengthRule but checks against the layout-specific limit.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;
import com.belvozo.jira.profields.validation.constants.ProfieldsLength;

public class LayoutNameLengthRule extends AbstractRule<String> implements Rule<String>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_NAME_LENGTH = "com.belvozo.jira.i18n.exception.name.length";

	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(String value) {
		// Null passes, and a non-null name passes up to and including the maximum. A name one
		// character longer is the first length to fail.
		return value == null || value.length() <= ProfieldsLength.LAYOUT_NAME_MAX;
	}

	
	/***********************************************************************
	 * Message exception
	 ***********************************************************************/
	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_NAME_LENGTH;
	}
	
	
	/***********************************************************************
	 * Message parameters
	 ***********************************************************************/
	@Override
	protected String[] getParameters(String value) {
		// The limit fills the message placeholder instead of the rejected name, so the text
		// matches the constant checked above.
		return new String[] {String.valueOf(ProfieldsLength.LAYOUT_NAME_MAX)};
	}
}

/*
 * Limits a layout description to ProfieldsLength.LAYOUT_DESCRIPTION_MAX characters. It fails with
 * the description-length i18n key and passes that maximum as the message parameter.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;
import com.belvozo.jira.profields.validation.constants.ProfieldsLength;

public class LayoutDescriptionLengthRule extends AbstractRule<String> implements Rule<String>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_DESCRIPTION_LENGTH = "com.belvozo.jira.i18n.exception.description.length";

	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(String value) {
		// A null description passes, and so does one of exactly the maximum length, while one
		// character over fails. length() counts UTF-16 units, so a character outside the Basic
		// Multilingual Plane counts as two.
		return value == null || value.length() <= ProfieldsLength.LAYOUT_DESCRIPTION_MAX;
	}

	
	/***********************************************************************
	 * Message exception
	 ***********************************************************************/
	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_DESCRIPTION_LENGTH;
	}
	
	
	/***********************************************************************
	 * Message parameters
	 ***********************************************************************/
	@Override
	protected String[] getParameters(String value) {
		// The rejected value is ignored, and only the limit is shown in the message.
		return new String[] {String.valueOf(ProfieldsLength.LAYOUT_DESCRIPTION_MAX)};
	}
}

/*
 * Limits a general name to ProfieldsLength.NAME_MAX characters. It fails with the name-length i18n
 * key and uses that maximum as the message parameter.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;
import com.belvozo.jira.profields.validation.constants.ProfieldsLength;

public class NameLengthRule extends AbstractRule<String> implements Rule<String>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_NAME_LENGTH = "com.belvozo.jira.i18n.exception.name.length";

	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(String value) {
		// Null passes, so presence must be checked separately, for example by NameRule. A name of
		// exactly NAME_MAX characters passes and one longer fails.
		return value == null || value.length() <= ProfieldsLength.NAME_MAX;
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
		// The limit, not the rejected name, fills the message placeholder.
		return new String[] {String.valueOf(ProfieldsLength.NAME_MAX)};
	}
}

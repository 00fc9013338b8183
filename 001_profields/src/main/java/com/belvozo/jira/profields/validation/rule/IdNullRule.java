/*
 * Requires an Integer id to be present and fails with the id-null i18n key when it is missing.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class IdNullRule extends AbstractRule<Integer> implements Rule<Integer>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_ID_NULL = "com.belvozo.jira.i18n.exception.id.null";
	
	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(Integer value) {
		// Only null fails, so zero and negative ids pass. IdRule differs by also demanding a
		// positive value.
		return value != null;
	}

	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_ID_NULL;
	}
}

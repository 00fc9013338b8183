/*
 * Requires an Integer id that is both present and positive. It reports the same id-null i18n key
 * as IdNullRule for either kind of failure.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class IdRule extends AbstractRule<Integer> implements Rule<Integer>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_ID_NULL = "com.belvozo.jira.i18n.exception.id.null";
	
	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(Integer value) {
		// The null test comes first so that the unboxing in value > 0 never meets null. For
		// example, 1 passes while 0 and -3 fail.
		return value != null && value > 0;
	}

	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_ID_NULL;
	}
}

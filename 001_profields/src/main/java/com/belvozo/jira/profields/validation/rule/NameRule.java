/*
 * Requires a name with at least one non-whitespace character and fails with the name-blank i18n
 * key otherwise.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

import org.apache.commons.lang3.StringUtils;

public class NameRule extends AbstractRule<String> implements Rule<String>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_NAME_BLANK = "com.belvozo.jira.i18n.exception.name.blank";

	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(String value) {
		// Null, "" and "   " all fail, while " a " passes. Surrounding whitespace is accepted and
		// is not removed by this rule.
		return StringUtils.isNotBlank(value);
	}

	
	/***********************************************************************
	 * Exception
	 ***********************************************************************/
	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_NAME_BLANK;
	}
}

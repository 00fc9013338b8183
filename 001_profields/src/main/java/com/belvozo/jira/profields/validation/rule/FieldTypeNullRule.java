/*
 * Rejects a missing field type. A value passes only when it is non-null, and the rule gives the
 * i18n key in the constant below as its failure message.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class FieldTypeNullRule extends AbstractRule<FieldType> implements Rule<FieldType>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_TYPE_BLANK = "com.belvozo.jira.i18n.exception.field.valid.type";
	
	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(FieldType value) {
		// Only nullness is tested here, so the contents of a non-null FieldType are never
		// inspected.
		return value != null;
	}
	
	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_TYPE_BLANK;
	}
}

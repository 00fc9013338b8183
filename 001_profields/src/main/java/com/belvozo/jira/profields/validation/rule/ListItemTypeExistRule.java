/*
 * Accepts only a non-blank string that ListItemType recognises as a key. It fails with the
 * type-not-exist i18n key and shows the given value in the message.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

import org.apache.commons.lang3.StringUtils;

public class ListItemTypeExistRule extends AbstractRule<String> implements Rule<String> {
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_TYPE_BLANK = "com.belvozo.jira.i18n.exception.list.item.type.not.exist";
	
	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(String value) {
		// The blank test short-circuits, so isValidKey never receives null, empty or
		// whitespace-only input.
		return StringUtils.isNotBlank(value) && ListItemType.isValidKey(value);
	}
	
	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_TYPE_BLANK;
	}
	
	
	/***********************************************************************
	 * Message params
	 ***********************************************************************/
	@Override
	protected String[] getParameters(String value) {
		// The raw value is the message parameter, and it may be null or blank when that was the
		// cause of the failure.
		return new String[] {value};
	}
}

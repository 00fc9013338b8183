/*
 * Requires a list item to be present and fails with the list-item-null i18n key when it is null.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

/**
 * Holds only a constant and no per-instance state, so one instance serves any number of checks.
 */
public class ListItemNullRule extends AbstractRule<Item> implements Rule<Item>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_LIST_ITEM_NULL = "com.belvozo.jira.i18n.exception.list.item.null";
	
	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(Item value) {
		// Nothing inside the Item is examined, so any non-null value passes.
		return value != null;
	}

	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_LIST_ITEM_NULL;
	}
}

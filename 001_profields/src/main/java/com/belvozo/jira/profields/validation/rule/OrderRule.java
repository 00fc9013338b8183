/*
 * Requires an order value that is present and at least 1, and reports the order-valid i18n key
 * otherwise.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class OrderRule extends AbstractRule<Integer> implements Rule<Integer>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_ORDER_LESS_ONE = "com.belvozo.jira.i18n.exception.list.item.order.valid";
	
	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(Integer value) {
		// Null is tested before the comparison so that null is never unboxed. For example, 1
		// passes while 0 and -1 fail, and there is no upper bound.
		return value != null && value > 0;
	}

	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_ORDER_LESS_ONE;
	}
}

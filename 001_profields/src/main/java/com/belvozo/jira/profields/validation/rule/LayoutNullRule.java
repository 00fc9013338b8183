/*
 * Requires a layout wrapper to be present and fails with the layout-null i18n key when it is null.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.impl.layout.wrapper.Layout;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

/**
 * Holds no per-instance state, so one instance can be reused for any number of validations.
 */
public class LayoutNullRule extends AbstractRule<Layout> implements Rule<Layout> {
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_LAYOUT_NULL = "com.belvozo.jira.i18n.exception.layout.null";

	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(Layout value) {
		// Nothing inside the layout is examined, so any non-null instance passes.
		return value != null;
	}

	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_LAYOUT_NULL;
	}
}

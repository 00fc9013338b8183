/*
 * Guards against a missing filter wrapper. Validation succeeds only for a non-null Filter, and the
 * rule gives the filter-null i18n key as its failure message.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.impl.filter.wrapper.Filter;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class FilterNullRule extends AbstractRule<Filter> implements Rule<Filter>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_FILTER_NULL = "com.belvozo.jira.i18n.exception.filter.null";
	
	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(Filter value) {
		// Only nullness is tested, so a present filter with empty or unusable contents still
		// passes.
		return value != null;
	}

	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_FILTER_NULL;
	}
}

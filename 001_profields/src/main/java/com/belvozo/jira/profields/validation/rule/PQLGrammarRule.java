/*
 * Checks the grammar of a query string by handing it to the plugin's SearchService. It fails with
 * the pql-grammar i18n key when the service rejects the query. The service is found through
 * ComponentAccessor on first use and then kept.
 */
package com.belvozo.jira.profields.validation.rule;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.api.project.SearchService;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class PQLGrammarRule extends AbstractRule<String> implements Rule<String>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_PQL = "com.belvozo.jira.i18n.exception.pql.grammar";
	/**
	 * The field is static, so the cached service is shared by every instance of this rule within
	 * its class loader.
	 */
	private static SearchService searchService;
	
	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(String pql) {
		// No null or blank pre-check is made, so the input goes straight to the search service.
		return validateGrammar(pql);
	}
	
	/***********************************************************************
	 * Message exception
	 ***********************************************************************/
	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_PQL;
	}
	
	/***********************************************************************
	 * Private methods
	 ***********************************************************************/
	private boolean validateGrammar(String pql) {
		return getSearchService().validate(pql);
	}
	
	
	/************
	* Locators *
	************/
	private SearchService getSearchService() {
		// The field stays null and the lookup is repeated whenever the OSGi lookup returns null.
		searchService = searchService != null ? searchService : ComponentAccessor.getOSGiComponentInstanceOfType(SearchService.class);
		return searchService;
	}
}

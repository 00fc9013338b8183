/*
 * Decides whether a user is a Jira administrator and turns a refusal into an
 * UnauthorizedException. The no-argument methods read the logged-in user from the authentication
 * context and feed it into the same user-based check, which asks the plugin's PermissionService.
 * On failure the exception message comes from the unauthorized-user i18n key, with the user's name
 * as its only parameter.
 */
package com.belvozo.jira.profields.validation.rule;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.api.permission.PermissionService;
import com.belvozo.jira.profields.exception.unchecked.UnauthorizedException;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class JiraAdminPermissionRule <T extends ApplicationUser> extends AbstractRule<T> implements Rule<T>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_UNAUTHORIZED_USER = "com.belvozo.jira.i18n.exception.unauthorized.user";
	
	
	/**
	 * Checks the current logged-in user. An anonymous request gives null here and therefore false.
	 */
	public boolean validate() {
		ApplicationUser currentUser = getLoggedInUser();
		return validate(currentUser);
	}
	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(ApplicationUser user) {
		// The null test short-circuits, so the permission service is never asked about an absent
		// user.
		return user != null && getPermissionService().isJIRAAdmin(user);
	}
	
	/***********************************************************************
	 * Exception
	 ***********************************************************************/
	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_UNAUTHORIZED_USER;
	}
	
	/***********************************************************************
	 * Validate with exception
	 ***********************************************************************/
	public void validateWithException() {
		// The user is resolved once, so the check and the message parameter both refer to the same
		// user.
		ApplicationUser user = getLoggedInUser();
		if (!validate(user)) throw new UnauthorizedException(getMessageI18n(getParameters(user)));
	}
	
	@Override
	public void validateWithException(ApplicationUser user) {
		if (!validate(user)) throw new UnauthorizedException(getMessageI18n(getParameters(user)));
	}
	
	/***********************************************************************
	 * Message parameters
	 ***********************************************************************/
	@Override
	protected String[] getParameters(ApplicationUser user) {
		// Uses the text "null" when no user is present, so the message still receives exactly one
		// parameter.
		String userName = user != null ? user.getName() : "null";
		return new String[] {userName};
	}
	
	/************
	* Locators *
	************/
	private ApplicationUser getLoggedInUser() {
		// The user is looked up on every call and not cached, so each check sees the user of the
		// current request.
		return ComponentAccessor.getComponent(JiraAuthenticationContext.class).getLoggedInUser();
	}
	
	private PermissionService getPermissionService() {
		return ComponentAccessor.getOSGiComponentInstanceOfType(PermissionService.class);
	}
}

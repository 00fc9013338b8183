package com.belvozo.jira.profields.validation.rule;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.api.permission.PermissionService;
import com.belvozo.jira.profields.exception.unchecked.UnauthorizedException;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

/**
 * Checks that a user has Profields admin permissions.
 */
public class ProfieldsAdminPermissionRule<T extends ApplicationUser> extends AbstractRule<T> implements Rule<T> {

    /**
     * I18n key of the error message
     */
    private static final String I18N_EXCEPTION_UNAUTHORIZED_USER = "com.belvozo.jira.i18n.exception.unauthorized.user";

    /**
     * Validate the Permission of the logged in user returning a boolean
     *
     * @return true if user has permission
     */
    public boolean validate() {
        // The user is resolved from the current authentication context on every call and is never
        // cached on this rule.
        ApplicationUser currentUser = getLoggedInUser();
        return validate(currentUser);
    }

    /**
     * Validate the Permission returning a boolean
     *
     * @return true if user has permission
     */
    @Override
    public boolean validate(ApplicationUser user) {
        // A null user, such as an anonymous request, fails without consulting the permission
        // service.
        return user != null && getPermissionService().hasAdminPermissions(user);
    }

    /**
     * Get the message key based on this rule -> {@link AbstractRule#getMessageI18n(String[])}
     *
     * @return i18n key of the message
     */
    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_UNAUTHORIZED_USER;
    }

    /**
     * Validate the Permission of the logged in user and throw exception if the user does not have permission
     *
     * @throws UnauthorizedException
     */
    public void validateWithException() {
        // The user is read once, so the same instance is both checked and named in the exception
        // message.
        ApplicationUser currentUser = getLoggedInUser();
        if (!validate(currentUser))
            throw new UnauthorizedException(getMessageI18n(getParameters(currentUser)));
    }

    /**
     * Validate the Permission and throw exception if the user does not have permission
     *
     * @throws UnauthorizedException
     */
    @Override
    public void validateWithException(ApplicationUser user) {
        // The check and the message both use the given user, not the logged-in one.
        if (!validate(user))
            throw new UnauthorizedException(getMessageI18n(getParameters(user)));
    }

    /**
     * Get the message parameters based on this rule -> {@link AbstractRule#getMessageI18n(String[])}
     *
     * @param user User to validate
     * @return message parameters
     */
    @Override
    protected String[] getParameters(ApplicationUser user) {
        // A missing user appears in the message as the text "null" instead of causing a failure.
        String userName = user != null ? user.getName() : "null";
        return new String[]{userName};
    }

    private ApplicationUser getLoggedInUser() {
        final JiraAuthenticationContext authContext = ComponentAccessor.getComponent(JiraAuthenticationContext.class);
        return authContext.getLoggedInUser();
    }

    private PermissionService getPermissionService() {
        // Unlike the list item manager in ParentListItemExistRule, the permission service is
        // looked up again on every call.
        return ComponentAccessor.getOSGiComponentInstanceOfType(PermissionService.class);
    }
}

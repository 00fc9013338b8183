/*
 * Rejects a missing user: validate fails only for null, and the failure text comes from the
 * user-null message key with no placeholders.
 */
package com.belvozo.jira.profields.validation.rule;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class ApplicationUserRule<T extends ApplicationUser> extends AbstractRule<T> implements Rule<T> {

    private static final String I18N_EXCEPTION_APPLICATION_USER_NULL = "com.belvozo.jira.i18n.exception.permission.user.null";


    @Override
    public boolean validate(T value) {
        return value != null;
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_APPLICATION_USER_NULL;
    }
}

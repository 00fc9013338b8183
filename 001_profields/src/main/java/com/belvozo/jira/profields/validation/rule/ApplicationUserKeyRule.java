/*
 * Checks that a user, when one is present, has a non-blank key, and reports failure under the
 * user-key-blank message.
 */
package com.belvozo.jira.profields.validation.rule;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

import org.apache.commons.lang3.StringUtils;

public class ApplicationUserKeyRule<T extends ApplicationUser> extends AbstractRule<T> implements Rule<T> {

    private static final String I18N_EXCEPTION_USER_KEY_NOT_BLANK = "com.belvozo.jira.i18n.exception.permission.user.key.blank";

    @Override
    public boolean validate(T value) {
        // A null user passes; only a present user whose key is null, empty or whitespace fails.
        return value == null  || StringUtils.isNotBlank(value.getKey());
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_USER_KEY_NOT_BLANK;
    }
}

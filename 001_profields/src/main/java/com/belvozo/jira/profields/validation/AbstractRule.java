/*
 * Base for rules that check one value. Subclasses supply validate and an i18n message key. The two
 * public entry points either append the localized failure text to a caller's list or throw
 * ValidationException with it. Both format the message through getParameters.
 */
package com.belvozo.jira.profields.validation;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRule<T> implements Rule<T> {

    @Override
    public void fillBreakRule(T value, List<String> listMessage) {
        // A null list is replaced by a new local list, so the appended text reaches the caller
        // only when the caller passes a non-null list.
        listMessage = listMessage == null ? new ArrayList<>() : listMessage;
        if (!validate(value))
            listMessage.add(getMessageI18n(getParameters(value)));
    }

    @Override
    public void validateWithException(T value) {
        if(!validate(value))
            throw new ValidationException(getMessageI18n(getParameters(value)));
    }

    protected String getMessageI18n(String... parameters) {
        // Resolves the key with the current request user's I18nHelper on every call.
        return ComponentAccessor.getJiraAuthenticationContext().getI18nHelper().getText(getMessage(), parameters);
    }

    protected String[] getParameters(T value) {
        // The default supplies no placeholder values; rules whose messages carry placeholders
        // override this.
        return null;
    }

    protected abstract String getMessage();
}

// Stand-in for Jira's SimpleErrorCollection (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Field errors and general error messages, in the order they were added. */
public class SimpleErrorCollection implements ErrorCollection {

    private final Map<String, String> errors = new LinkedHashMap<String, String>();
    private final Collection<String> errorMessages = new ArrayList<String>();

    @Override
    public void addError(String field, String message) {
        errors.put(field, message);
    }

    @Override
    public void addErrorMessage(String message) {
        errorMessages.add(message);
    }

    @Override
    public Collection<String> getErrorMessages() {
        return errorMessages;
    }

    @Override
    public boolean hasAnyErrors() {
        return !errors.isEmpty() || !errorMessages.isEmpty();
    }

    @Override
    public String toString() {
        return "Errors: " + errors + ", error messages: " + errorMessages;
    }
}

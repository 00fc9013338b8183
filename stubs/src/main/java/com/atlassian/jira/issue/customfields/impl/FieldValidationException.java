// Stand-in for Jira's FieldValidationException (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.impl;

public class FieldValidationException extends IllegalArgumentException {

    public FieldValidationException(String message) {
        super(message);
    }
}

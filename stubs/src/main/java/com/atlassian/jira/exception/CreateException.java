// Stand-in for Jira's CreateException (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.exception;

public class CreateException extends Exception {

    public CreateException() {
    }

    public CreateException(String message) {
        super(message);
    }
}

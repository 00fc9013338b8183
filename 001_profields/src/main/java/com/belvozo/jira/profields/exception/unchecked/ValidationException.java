package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Validation Exception".
 */
public class ValidationException extends UncheckedProfieldsException {

    private final static String DEFAULT_MESSAGE = "General Validation Exception";

    public ValidationException(Exception exception) {
        super(exception);
    }

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    protected String getDefaultMessage() {
        return DEFAULT_MESSAGE;
    }

}

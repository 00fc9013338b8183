package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Custom Field Exception".
 */
public class CustomFieldException extends UncheckedProfieldsException {

    private final static String DEFAULT_MESSAGE = "General Custom Field Exception";

    public CustomFieldException(Exception exception) {
        super(exception);
    }

    public CustomFieldException(String message) {
        super(message);
    }

    public CustomFieldException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    protected String getDefaultMessage() {
        return DEFAULT_MESSAGE;
    }

}

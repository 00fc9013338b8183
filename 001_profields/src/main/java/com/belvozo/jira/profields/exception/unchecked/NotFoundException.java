package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Not Found Exception".
 */
public class NotFoundException extends UncheckedProfieldsException {

    private final static String DEFAULT_MESSAGE = "General Not Found Exception";

    public NotFoundException(Exception exception) {
        super(exception);
    }

    public NotFoundException(String message) {
        super(message);
    }

    public NotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    protected String getDefaultMessage() {
        return DEFAULT_MESSAGE;
    }

}

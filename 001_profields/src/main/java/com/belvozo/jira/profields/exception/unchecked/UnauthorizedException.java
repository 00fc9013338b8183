package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Unauthorized Exception".
 */
public class UnauthorizedException extends UncheckedProfieldsException {

    private final static String DEFAULT_MESSAGE = "General Unauthorized Exception";

    public UnauthorizedException(Exception exception) {
        super(exception);
    }

    public UnauthorizedException(String message) {
        super(message);
    }

    public UnauthorizedException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    protected String getDefaultMessage() {
        return DEFAULT_MESSAGE;
    }

}

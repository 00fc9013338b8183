package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Already Exist Exception".
 */
public class AlreadyExistException extends UncheckedProfieldsException {

    private final static String DEFAULT_MESSAGE = "General Already Exist Exception";

    public AlreadyExistException(Exception exception) {
        super(exception);
    }

    public AlreadyExistException(String message) {
        super(message);
    }

    public AlreadyExistException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    protected String getDefaultMessage() {
        return DEFAULT_MESSAGE;
    }

}

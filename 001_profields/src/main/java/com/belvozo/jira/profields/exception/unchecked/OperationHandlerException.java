package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Operation Handler Exception".
 */
public class OperationHandlerException extends UncheckedProfieldsException {

    private final static String DEFAULT_MESSAGE = "General Operation Handler Exception";

    public OperationHandlerException(Exception exception) {
        super(exception);
    }

    public OperationHandlerException(String message) {
        super(message);
    }

    public OperationHandlerException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    protected String getDefaultMessage() {
        return DEFAULT_MESSAGE;
    }

}

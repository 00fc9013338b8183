package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Project Not Found Exception".
 */
public class ProjectNotFoundException extends UncheckedProfieldsException {

    private final static String DEFAULT_MESSAGE = "General Project Not Found Exception";

    public ProjectNotFoundException(Exception exception) {
        super(exception);
    }

    public ProjectNotFoundException(String message) {
        super(message);
    }

    public ProjectNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    protected String getDefaultMessage() {
        return DEFAULT_MESSAGE;
    }

}

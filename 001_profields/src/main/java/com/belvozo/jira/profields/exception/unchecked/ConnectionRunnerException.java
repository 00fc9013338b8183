/*
 * Unchecked exception whose wrapped-cause message falls back to its own default text.
 */
package com.belvozo.jira.profields.exception.unchecked;

public class ConnectionRunnerException extends UncheckedProfieldsException {

    private final static String DEFAULT_MESSAGE = "Connection Refused Execution";

    /**
     * A plain cause such as an IOException makes getMessage() return "Connection Refused
     * Execution" instead of the IOException's text.
     */
    public ConnectionRunnerException(Exception exception) {
        super( exception );
    }

    public ConnectionRunnerException(String message) {
        super( message );
    }

    public ConnectionRunnerException(String message, Throwable cause) {
        super( message, cause );
    }

    @Override
    protected String getDefaultMessage() {
        return DEFAULT_MESSAGE;
    }


}

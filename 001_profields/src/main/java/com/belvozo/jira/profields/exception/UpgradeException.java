package com.belvozo.jira.profields.exception;

/**
 * Unchecked exception that aborts an Active Objects upgrade step, wrapping the failure's cause.
 */
public class UpgradeException extends RuntimeException {

    public UpgradeException(String message) {
        super(message);
    }

    /**
     * The message comes from the cause, as RuntimeException(Throwable) builds it: the cause's
     * toString, or null.
     */
    public UpgradeException(Throwable cause) {
        super(cause);
    }

    public UpgradeException(String message, Throwable cause) {
        super(message, cause);
    }

}

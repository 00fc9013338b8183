/*
 * Checked exception that carries an errorView string next to the usual message and cause. A caller
 * can read that string through getErrorView when the exception is handled.
 */
package com.belvozo.jira.profields.exception.checked;

public class ActionException extends Exception {

    private final String errorView;

    /**
     * No message is passed to Exception here, so getMessage() returns null for this form.
     */
    public ActionException(String errorView) {
        this.errorView = errorView;
    }

    public ActionException(String message, String errorView) {
        super(message);
        this.errorView = errorView;
    }

    public ActionException(String message, Throwable cause, String errorView) {
        super(message, cause);
        this.errorView = errorView;
    }

    public ActionException(Throwable cause, String errorView) {
        super(cause);
        this.errorView = errorView;
    }

    public String getErrorView() {
        return errorView;
    }
}

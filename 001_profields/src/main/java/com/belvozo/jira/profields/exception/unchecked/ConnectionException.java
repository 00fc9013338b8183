/*
 * Unchecked plugin exception built from a foreign exception, a message, or a message with cause;
 * getDefaultMessage returns its fixed fallback text.
 */
package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Connection Exception".
 */
public class ConnectionException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Connection Exception";

	public ConnectionException(Exception exception) {
		super(exception);
	}

	public ConnectionException(String message) {
		super(message);
	}

	public ConnectionException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

/*
 * Unchecked plugin exception built from a foreign exception, a message, or a message with cause;
 * getDefaultMessage returns its fixed fallback text.
 */
package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Permission Exception".
 */
public class PermissionException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Permission Exception";

	public PermissionException(Exception exception) {
		super(exception);
	}

	public PermissionException(String message) {
		super(message);
	}

	public PermissionException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

/*
 * Unchecked plugin exception built from a foreign exception, a message, or a message with cause;
 * getDefaultMessage returns its fixed fallback.
 */
package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Layout Exception".
 */
public class LayoutException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Layout Exception";

	public LayoutException(Exception exception) {
		super(exception);
	}

	public LayoutException(String message) {
		super(message);
	}

	public LayoutException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

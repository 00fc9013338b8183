package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Field Exception".
 */
public class FieldException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Field Exception";

	public FieldException(Exception exception) {
		super(exception);
	}

	/**
	 * Keeps the cause while giving a message of its own.
	 */
	public FieldException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

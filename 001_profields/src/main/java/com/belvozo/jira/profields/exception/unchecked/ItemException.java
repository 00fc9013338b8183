package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Item Exception".
 */
public class ItemException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Item Exception";

	public ItemException(Exception exception) {
		super(exception);
	}

	/**
	 * Keeps the cause while giving a message of its own.
	 */
	public ItemException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

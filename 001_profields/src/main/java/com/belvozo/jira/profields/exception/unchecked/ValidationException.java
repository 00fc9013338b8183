/*
 * Unchecked plugin exception built only from a message; getDefaultMessage returns its fixed
 * fallback text.
 */
package com.belvozo.jira.profields.exception.unchecked;

/**
 * Carries the message it is thrown with.
 */
public class ValidationException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Validation Exception";

	public ValidationException(String message) {
		super(message);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

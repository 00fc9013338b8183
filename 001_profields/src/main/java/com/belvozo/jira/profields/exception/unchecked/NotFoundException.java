/*
 * Unchecked plugin exception built only from a message; getDefaultMessage returns its fixed
 * fallback text.
 */
package com.belvozo.jira.profields.exception.unchecked;

/**
 * Carries the message it is thrown with.
 */
public class NotFoundException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Not Found Exception";

	public NotFoundException(String message) {
		super(message);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

/*
 * Unchecked plugin exception built only from a message, with getDefaultMessage returning its fixed
 * fallback text.
 */
package com.belvozo.jira.profields.exception.unchecked;

/**
 * Carries the message it is thrown with.
 */
public class UnauthorizedException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Unauthorized Exception";

	public UnauthorizedException(String message) {
		super(message);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

/*
 * Unchecked plugin exception built only from a message, with getDefaultMessage returning its fixed
 * fallback text.
 */
package com.belvozo.jira.profields.exception.unchecked;

/**
 * Carries the message it is thrown with.
 */
public class OperationHandlerException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Operation Handler Exception";

	public OperationHandlerException(String message) {
		super(message);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

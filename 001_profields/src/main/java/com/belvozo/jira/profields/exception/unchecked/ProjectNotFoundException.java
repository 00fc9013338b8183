/*
 * Unchecked plugin exception built only from a message, with getDefaultMessage returning its fixed
 * fallback text.
 */
package com.belvozo.jira.profields.exception.unchecked;

/**
 * Carries the message it is thrown with.
 */
public class ProjectNotFoundException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Project Not Found Exception";

	public ProjectNotFoundException(String message) {
		super(message);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Analytics Exception".
 */
public class AnalyticsException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Analytics Exception";

	/**
	 * The only constructor, so every instance wraps another exception.
	 */
	public AnalyticsException(Exception exception) {
		super(exception);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

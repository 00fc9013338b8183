package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Filter Exception".
 */
public class FilterException extends UncheckedProfieldsException {

	/**
	 * The only constructor wraps, so this default is the message that shows.
	 */
	private final static String DEFAULT_MESSAGE = "General Filter Exception";

	public FilterException(Exception exception) {
		super(exception);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

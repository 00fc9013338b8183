package com.belvozo.jira.exporter.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Configuration Exception".
 */
public class ConfigurationException extends UncheckedProfieldsException {

	private static final String DEFAULT_MESSAGE = "General Configuration Exception";

	/**
	 * There is no constructor taking a message, only one that wraps an exception.
	 */
	public ConfigurationException(Exception exception) {
		super(exception);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}
}

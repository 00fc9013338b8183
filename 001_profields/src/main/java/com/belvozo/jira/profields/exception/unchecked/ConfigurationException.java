package com.belvozo.jira.profields.exception.unchecked;

/**
 * A wrapped foreign exception gets the message "General Configuration Exception".
 */
public class ConfigurationException extends UncheckedProfieldsException {

	/**
	 * Fallback text given to the base class through getDefaultMessage.
	 */
	private final static String DEFAULT_MESSAGE = "General Configuration Exception";

	public ConfigurationException(Exception exception) {
		super(exception);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

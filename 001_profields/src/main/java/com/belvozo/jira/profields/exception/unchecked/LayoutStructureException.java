/*
 * Unchecked exception whose wrapped-cause message falls back to its own default text.
 */
package com.belvozo.jira.profields.exception.unchecked;

public class LayoutStructureException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Layout Structure Exception";

	/**
	 * A plain cause yields DEFAULT_MESSAGE. A ValidationException or UncheckedProfieldsException
	 * cause keeps its own message.
	 */
	public LayoutStructureException(Exception exception) {
		super(exception);
	}

	public LayoutStructureException(String message) {
		super(message);
	}

	public LayoutStructureException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

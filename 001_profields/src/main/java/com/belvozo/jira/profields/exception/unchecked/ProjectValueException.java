/*
 * Unchecked exception whose wrapped-cause message falls back to its own default text.
 */
package com.belvozo.jira.profields.exception.unchecked;

public class ProjectValueException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Exception in the values of Project";
	
	/**
	 * A plain cause yields DEFAULT_MESSAGE. A ValidationException or UncheckedProfieldsException
	 * cause keeps its own message.
	 */
	public ProjectValueException( Exception exception ) {
		super( exception );
	}

	public ProjectValueException( String message ) {
		super( message );
	}
	
	public ProjectValueException( String message, Throwable cause ) {
		super( message, cause );
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

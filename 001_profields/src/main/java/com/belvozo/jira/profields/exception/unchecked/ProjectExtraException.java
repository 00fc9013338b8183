/*
 * Unchecked exception whose wrapped-cause message falls back to its own default text.
 */
package com.belvozo.jira.profields.exception.unchecked;

public class ProjectExtraException extends UncheckedProfieldsException {
	
	private final static String DEFAULT_MESSAGE = "General Exception in the extra information of Project";
	
	/**
	 * A plain cause yields DEFAULT_MESSAGE. A ValidationException or UncheckedProfieldsException
	 * cause keeps its own message.
	 */
	public ProjectExtraException( Exception exception ) {
		super( exception );
	}

	public ProjectExtraException( String message ) {
		super( message );
	}
	
	public ProjectExtraException( String message, Throwable cause ) {
		super( message, cause );
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

/*
 * Unchecked exception whose wrapped-cause message falls back to its own default text.
 */
package com.belvozo.jira.profields.exception.unchecked;

public class HistoricalException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "Historical Exception";
	
	/**
	 * A plain cause yields DEFAULT_MESSAGE. A ValidationException or UncheckedProfieldsException
	 * cause keeps its own message.
	 */
	public HistoricalException( Exception exception ) {
		super( exception );
	}

	public HistoricalException( String message ) {
		super( message );
	}
	
	public HistoricalException( String message, Throwable cause ) {
		super( message, cause );
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

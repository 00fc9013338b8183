/*
 * Unchecked exception whose wrapped-cause message falls back to its own default text.
 */
package com.belvozo.jira.profields.exception.unchecked;

public class BulkChangeException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Bulkchange Exception";
	
	/**
	 * A wrapped NullPointerException, for example, reports "General Bulkchange Exception" as its
	 * message.
	 */
	public BulkChangeException( Exception exception ) {
		super( exception );
	}

	public BulkChangeException( String message ) {
		super( message );
	}
	
	public BulkChangeException( String message, Throwable cause ) {
		super( message, cause );
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

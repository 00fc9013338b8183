/*
 * Unchecked exception whose wrapped-cause message falls back to its own default text.
 */
package com.belvozo.jira.profields.exception.unchecked;

public class BulkChangeOptionNotFound extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General BulkChange Option Not Found Exception";
	
	/**
	 * A plain cause yields DEFAULT_MESSAGE. A ValidationException or UncheckedProfieldsException
	 * cause keeps its own message.
	 */
	public BulkChangeOptionNotFound( Exception exception ) {
		super( exception );
	}

	public BulkChangeOptionNotFound( String message ) {
		super( message );
	}
	
	public BulkChangeOptionNotFound( String message, Throwable cause ) {
		super( message, cause );
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

/*
 * Unchecked exception whose wrapped-cause message falls back to its own default text.
 */
package com.belvozo.jira.profields.exception.unchecked;

public class BulkChangeNotFound extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General BulkChange Not Found Exception";
	
	/**
	 * A plain cause yields DEFAULT_MESSAGE. A ValidationException or UncheckedProfieldsException
	 * cause keeps its own message.
	 */
	public BulkChangeNotFound( Exception exception ) {
		super( exception );
	}

	public BulkChangeNotFound( String message ) {
		super( message );
	}
	
	public BulkChangeNotFound( String message, Throwable cause ) {
		super( message, cause );
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

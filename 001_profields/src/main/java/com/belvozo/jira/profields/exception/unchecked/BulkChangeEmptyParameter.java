/*
 * Unchecked exception whose wrapped-cause message falls back to its own default text.
 */
package com.belvozo.jira.profields.exception.unchecked;

public class BulkChangeEmptyParameter extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General BulkChange Empty Parameter Exception";
	
	/**
	 * Wrapping a plain cause gives DEFAULT_MESSAGE. Wrapping a ValidationException or
	 * UncheckedProfieldsException keeps the cause's message.
	 */
	public BulkChangeEmptyParameter( Exception exception ) {
		super( exception );
	}

	public BulkChangeEmptyParameter( String message ) {
		super( message );
	}
	
	public BulkChangeEmptyParameter( String message, Throwable cause ) {
		super( message, cause );
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

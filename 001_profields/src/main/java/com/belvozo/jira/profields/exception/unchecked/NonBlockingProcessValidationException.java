/*
 * Unchecked exception whose wrapped-cause message falls back to its own default text.
 */
package com.belvozo.jira.profields.exception.unchecked;

public class NonBlockingProcessValidationException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "Non Blocking Process Validation Exception";
	
	/**
	 * A plain cause yields DEFAULT_MESSAGE. A ValidationException or UncheckedProfieldsException
	 * cause keeps its own message.
	 */
	public NonBlockingProcessValidationException( Exception exception ) {
		super( exception );
	}

	public NonBlockingProcessValidationException( String message ) {
		super( message );
	}
	
	public NonBlockingProcessValidationException( String message, Throwable cause ) {
		super( message, cause );
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

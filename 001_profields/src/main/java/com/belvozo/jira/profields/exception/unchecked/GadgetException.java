/*
 * Unchecked exception whose wrapped-cause message falls back to its own default text.
 */
package com.belvozo.jira.profields.exception.unchecked;

public class GadgetException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "General Gadget Exception";
	
	/**
	 * A plain cause yields DEFAULT_MESSAGE. A ValidationException or UncheckedProfieldsException
	 * cause keeps its own message.
	 */
	public GadgetException( Exception exception ) {
		super( exception );
	}

	public GadgetException( String message ) {
		super( message );
	}
	
	public GadgetException( String message, Throwable cause ) {
		super( message, cause );
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

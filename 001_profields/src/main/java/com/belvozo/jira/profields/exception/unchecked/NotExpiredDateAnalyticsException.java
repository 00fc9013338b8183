/*
 * Unchecked exception whose wrapped-cause message falls back to its own default text.
 */
package com.belvozo.jira.profields.exception.unchecked;

public class NotExpiredDateAnalyticsException extends UncheckedProfieldsException {

	private final static String DEFAULT_MESSAGE = "Not Expired Date in Store. Analytics Exception.";

	/**
	 * A plain cause yields DEFAULT_MESSAGE. A ValidationException or UncheckedProfieldsException
	 * cause keeps its own message.
	 */
	public NotExpiredDateAnalyticsException( Exception exception ) {
		super( exception );
	}

	public NotExpiredDateAnalyticsException( String message ) {
		super( message );
	}

	public NotExpiredDateAnalyticsException( String message, Throwable cause ) {
		super( message, cause );
	}

	@Override
	protected String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}

}

/*
 * Keeps its own message field in place of Throwable's detail message. It also tracks an original
 * exception that looks through nested wrappers of this family to the first foreign cause.
 * Subclasses only supply the default text.
 */
package com.belvozo.jira.profields.exception.unchecked;

import javax.validation.ValidationException;

/**
 * Base for the unchecked exceptions; a wrapped cause's message is kept only for own and validation exceptions,
 * otherwise the subclass's default message is used.
 */
public abstract class UncheckedProfieldsException extends RuntimeException {

	private String message;
	
	/**
	 * This default means that, for the message-only constructor, getOriginalException() returns
	 * the exception itself.
	 */
	private Throwable originalException = this;
	
	/**
	 * A null cause gives the default message and a null original exception.
	 */
	public UncheckedProfieldsException( Throwable cause ) {
		super( cause );
		setMessage( cause );
		setOriginalException( cause );
	}

	public UncheckedProfieldsException( String message ) {
		super( message );
		this.message = message;
	}

	public UncheckedProfieldsException( String message, Throwable cause ) {
		super( message, cause );
		this.message = message;
		setOriginalException( cause );
	}

	/**
	 * This returns the stored field. For the cause constructor, Throwable would otherwise report
	 * cause.toString().
	 */
	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * For example, wrapping an IllegalStateException in BulkChangeException gives "General
	 * Bulkchange Exception". Wrapping a ValidationException keeps its text.
	 */
	private void setMessage( Throwable cause ) {
		message = getDefaultMessage();
		if ( isOwnException( cause ) )
			message = cause.getMessage();
	}
	
	private boolean isOwnException( Throwable cause ) {
		return ( cause instanceof UncheckedProfieldsException ) || cause instanceof ValidationException;
	}

	public Throwable getOriginalException() {
		return originalException;
	}
	
	/**
	 * For example, in BulkChangeException(GadgetException(ioEx)) the inner original is ioEx, so
	 * the outer also reports ioEx.
	 */
	private void setOriginalException( Throwable exception ) {
		if ( exception instanceof UncheckedProfieldsException ) {
			originalException = ( ( UncheckedProfieldsException ) exception ).getOriginalException();
		} else {
			originalException = exception;
		}
	}

	/**
	 * This runs inside the base constructor, before subclass instance fields are assigned, so
	 * implementations return static constants.
	 */
	protected abstract String getDefaultMessage();

}

/*
 * Unchecked error for an entity that cannot be deleted, with the four usual constructors for a
 * message, a cause, both, or neither.
 */
package com.belvozo.jira.exporter.exception;

public class UndeletableEntityException extends RuntimeException {

	private static final long serialVersionUID = -5331873901410036305L;

	public UndeletableEntityException() {
	}

	public UndeletableEntityException(String message) {
		super(message);
	}

	public UndeletableEntityException(Throwable cause) {
		super(cause);
	}

	public UndeletableEntityException(String message, Throwable cause) {
		super(message, cause);
	}

}

/*
 * Base for unchecked errors whose message and root cause are chosen at construction. A cause-only
 * error takes the subclass's default message, unless the cause is another such error or a
 * ValidationException, whose message is then kept. The original exception walks through nested
 * errors of this type, so wrapping them several times still reports the first cause that is not
 * one of them; a message-only error reports itself.
 */
package com.belvozo.jira.exporter.exception.unchecked;

import javax.validation.ValidationException;

public abstract class UncheckedProfieldsException extends RuntimeException {
	private String message;
	private Throwable originalException = this;

	public UncheckedProfieldsException(Throwable cause) {
		super(cause);
		this.setMessage(cause);
		this.setOriginalException(cause);
	}

	public UncheckedProfieldsException(String message) {
		super(message);
		this.message = message;
	}

	public UncheckedProfieldsException(String message, Throwable cause) {
		super(message, cause);
		this.message = message;
		this.setOriginalException(cause);
	}

	/**
	 * Returns the stored message, not the one passed to the superclass.
	 */
	@Override
	public String getMessage() {
		return this.message;
	}

	private void setMessage(Throwable cause) {
		this.message = getDefaultMessage();
		if (isOwnException(cause)) {
			this.message = cause.getMessage();
		}
	}

	private boolean isOwnException(Throwable cause) {
		return (cause instanceof UncheckedProfieldsException ||
			cause instanceof ValidationException);
	}
	
	public Throwable getOriginalException() {
		return this.originalException;
	}

	/**
	 * The nested error's original was already unwrapped when it was built, so one step is enough.
	 */
	private void setOriginalException(Throwable exception) {
		if (exception instanceof UncheckedProfieldsException) {
			this.originalException = ((UncheckedProfieldsException) exception).getOriginalException();
		} else {
			this.originalException = exception;
		}
	}

	protected abstract String getDefaultMessage();

}

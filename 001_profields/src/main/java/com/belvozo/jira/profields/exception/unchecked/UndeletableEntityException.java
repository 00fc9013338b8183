/*
 * Unchecked exception that hands its message and cause straight to RuntimeException and keeps no
 * state of its own. Unlike its siblings here, it does not extend UncheckedProfieldsException.
 */
package com.belvozo.jira.profields.exception.unchecked;

public class UndeletableEntityException extends RuntimeException {

	private static final long serialVersionUID = -5331873901410036305L;

	public UndeletableEntityException() {
        super();
    }

    public UndeletableEntityException( String message ) {
        super( message );
    }

    public UndeletableEntityException( Throwable cause ) {
        super( cause );
    }

    public UndeletableEntityException( String message, Throwable cause ) {
        super( message, cause );
    }

}

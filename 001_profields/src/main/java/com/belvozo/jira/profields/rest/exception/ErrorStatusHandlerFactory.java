/*
 * Maps an exception to the HTTP status that a REST response should carry. Each constant pairs a
 * status with the exception classes it covers. getStatus(Exception) unwraps the plugin's unchecked
 * wrapper to its original exception, then takes the first constant, in declaration order, whose
 * list holds that exact class. Anything unmatched falls back to INTERNAL_SERVER_ERROR, which lists
 * no classes of its own.
 */
package com.belvozo.jira.profields.rest.exception;

import com.belvozo.jira.profields.exception.unchecked.AlreadyExistException;
import com.belvozo.jira.profields.exception.unchecked.BulkChangeEmptyParameter;
import com.belvozo.jira.profields.exception.unchecked.BulkChangeNotFound;
import com.belvozo.jira.profields.exception.unchecked.NonBlockingProcessValidationException;
import com.belvozo.jira.profields.exception.unchecked.NotExpiredDateAnalyticsException;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.exception.unchecked.UnauthorizedException;
import com.belvozo.jira.profields.exception.unchecked.UncheckedProfieldsException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;

import java.util.Optional;
import java.util.stream.Stream;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.ArrayUtils;

public enum ErrorStatusHandlerFactory {

    BAD_REQUEST(Response.Status.BAD_REQUEST, ValidationException.class, NonBlockingProcessValidationException.class, NotExpiredDateAnalyticsException.class, BulkChangeEmptyParameter.class, BulkChangeEmptyParameter.class),
    NOT_FOUND(Response.Status.NOT_FOUND, NotFoundException.class, BulkChangeNotFound.class),
    UNAUTHORIZED(Response.Status.UNAUTHORIZED, UnauthorizedException.class),
    CONFLICT(Response.Status.CONFLICT, AlreadyExistException.class),
    /**
     * The null argument arrives as a null array, so the constructor keeps the empty default and
     * this constant matches no class directly.
     */
    INTERNAL_SERVER_ERROR(Response.Status.INTERNAL_SERVER_ERROR, null);
    
    private Response.Status status;
    /**
     * Empty by default so isValid can search without a null check.
     */
    private Class[] exceptions = new Class[0];
    
    ErrorStatusHandlerFactory(Response.Status status, Class... exceptions) {
        this.status = status;
        if (exceptions != null) {
            this.exceptions = exceptions;
        }
    }
    
    public Response.Status getStatus() {
        return this.status;
    }
    
    private Class[] getExceptions() {
        return this.exceptions;
    }
    
    /**
     * Example: a wrapper whose original exception is a ValidationException resolves to
     * BAD_REQUEST, while an IllegalStateException resolves to INTERNAL_SERVER_ERROR. A null
     * exception gives null rather than a status.
     */
    public static Response.Status getStatus(Exception exception) {
    	
        if (exception == null) {
            return null;
        }
        
        Class classException = getClassException(exception);
        Optional<ErrorStatusHandlerFactory> search = Stream.of(ErrorStatusHandlerFactory.values())
                                                         .filter(t -> t.isValid(classException))
                                                         .findFirst();
        return search.isPresent() ? search.get().getStatus() : INTERNAL_SERVER_ERROR.getStatus();
    }
    
    /**
     * For a wrapper only its original exception counts, so the status reflects the underlying
     * cause rather than the wrapper type.
     */
    private static Class getClassException(Exception exception) {
    	
    	if (exception instanceof UncheckedProfieldsException) {
            return ((UncheckedProfieldsException) exception).getOriginalException().getClass();
        }
        
        return exception.getClass();
    }
    
    /**
     * ArrayUtils.contains compares with equals, so a subclass of a listed exception does not match
     * and falls through to the 500 default.
     */
    protected boolean isValid(Class classException) {
        return ArrayUtils.contains(getExceptions(), classException);
    }
}

/*
 * Gives REST resources one way to turn any caught exception into an error response, with the HTTP
 * status chosen by ErrorStatusHandlerFactory and a body that wraps the exception.
 */
package com.belvozo.jira.profields.rest.api.v2;

import com.belvozo.jira.profields.model.general.ErrorResponse;
import com.belvozo.jira.profields.rest.exception.ErrorStatusHandlerFactory;

import javax.ws.rs.core.Response;

public abstract class AbstractRest {

    protected Response getResponseError(Exception ex) {
        return Response.status(ErrorStatusHandlerFactory.getStatus(ex))
                .entity(new ErrorResponse(ex))
                .build();
    }

}

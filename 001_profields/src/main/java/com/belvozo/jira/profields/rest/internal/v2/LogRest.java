/*
 * Serves a GET endpoint that returns, as a JSON list, the log lines LogReader selects between a
 * start and an end regular expression.
 */
package com.belvozo.jira.profields.rest.internal.v2;

import com.belvozo.jira.profields.log.LogReader;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("log")
public class LogRest {

    private final LogReader logReader;

    public LogRest(LogReader logReader) {
        this.logReader = logReader;
    }

    @GET
    @Path("range")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response range(@QueryParam("initRegex") String initRegex,
                          @QueryParam("endRegex") String endRegex) {

        // Both query parameters are passed on unchecked and are null when omitted; any exception
        // becomes a 500 whose body is only the exception message.
        try {
            List<String> read = logReader.read(initRegex, endRegex, 500);
            return Response.ok(read).build();
        } catch (Exception ex) {
            return Response.serverError().entity(ex.getMessage()).build();
        }
    }
}

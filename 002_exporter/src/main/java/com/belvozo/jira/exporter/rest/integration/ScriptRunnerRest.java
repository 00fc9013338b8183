/*
 * Looks up the template name that the ScriptRunner service associates with a numeric id from the
 * path and returns it as the response body.
 */
package com.belvozo.jira.exporter.rest.integration;

import com.belvozo.jira.exporter.service.integration.scriptrunner.ScriptRunnerService;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path(value = "/integration/scriptrunner")
public class ScriptRunnerRest {
    /**
     * Logger
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * ScriptRunner Service
     */
    private final ScriptRunnerService scriptRunnerService;

    @Inject
    public ScriptRunnerRest(ScriptRunnerService scriptRunnerService) {
        this.scriptRunnerService = scriptRunnerService;
    }

    @Path(value = "/{id}/template")
    @GET
    public Response getTemplate(@PathParam("id") String id) {

        String templateName;
        try {
            // Long.valueOf throws NumberFormatException for a non-numeric id such as abc; the
            // exception is caught and returned as a 500 with its message.
            templateName = scriptRunnerService.getTemplateName(Long.valueOf(id));
        } catch (Exception ex) {
            return Response.status(500).entity(ex.getMessage()).type("application/json").build();
        }
        return Response.ok(templateName).build();
    }

}

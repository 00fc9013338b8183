/*
 * Renders a fixed Velocity template into an in-memory StringWriter and returns the resulting HTML
 * through a GET endpoint under "render". The template is rendered with an empty parameter map.
 */
package com.belvozo.jira.profields.rest.internal.v2;

import com.atlassian.templaterenderer.TemplateRenderer;

import java.io.StringWriter;
import java.util.Collections;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.log4j.Logger;

@Path("render")
public class RenderFieldRest {
    private static final String FIELD_TEMPLATE = "template/customfield/rest-view.vm";
    private static final Logger LOGGER = Logger.getLogger(RenderFieldRest.class);
    private final TemplateRenderer templateRenderer;

    public RenderFieldRest(TemplateRenderer templateRenderer) {
        this.templateRenderer = templateRenderer;
    }

    @Path("/{id}/{projectKey}")
    @GET
    @Produces(MediaType.TEXT_HTML)
    public Response render(@PathParam("id") Long id, @PathParam("projectKey") String projectKey) {
        try {
            StringWriter stringWriter = new StringWriter();
            Map<String, Object> velocityParams = Collections.emptyMap();
            templateRenderer.render(FIELD_TEMPLATE, velocityParams, stringWriter);
            return Response.ok(stringWriter.toString()).build();
        } catch (Exception ex) {
            LOGGER.error("Error rendering the field: " + ex.getMessage());
            LOGGER.debug("Details:", ex);
            return Response.serverError().entity(ExceptionUtils.getStackTrace(ex)).build();
        }
    }
}

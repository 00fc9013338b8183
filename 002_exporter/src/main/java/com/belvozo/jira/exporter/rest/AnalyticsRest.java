/*
 * Exposes the analytics service over REST. Under /analytics, it reads and writes a permission flag
 * and returns common analytics data serialized to JSON. Every call delegates to AnalyticsService
 * and turns any exception into an HTTP 500.
 */
package com.belvozo.jira.exporter.rest;

import com.belvozo.jira.exporter.service.analytics.AnalyticsService;

import java.net.HttpURLConnection;

import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/analytics")
public class AnalyticsRest extends AbstractRest
{
    private AnalyticsService analyticsService;

    @Inject
    public AnalyticsRest(AnalyticsService analyticsService)
    {
        this.analyticsService = analyticsService;
    }

    /**
     * A failure here returns a bare 500 with no body, unlike the POST below, which sends the
     * exception message.
     */
    @Path("/permission")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getAnalyticsPermission()
    {
        Boolean enabled;

        try {
            enabled = this.analyticsService.hasPermission();
        }
        catch (Exception ex) {
            return Response.serverError().build();
        }

        return Response.ok(enabled).build();
    }


    @Path("/permission")
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response setAnalyticsPermission(Boolean enabled)
    {
        // The Boolean comes straight from the JSON request body and is passed on unchanged,
        // including a null if the body holds none.
        try {
            this.analyticsService.setPermission(enabled);
        }
        catch (Exception ex) {
            return Response.status(HttpURLConnection.HTTP_INTERNAL_ERROR).entity(ex.getMessage()).type(MediaType.APPLICATION_JSON).build(); 
        }

        return Response.ok().build();
    }

    @Path("/common")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getCommonData()
    {
        try {
            // The data is turned into a JSON string by AbstractRest.serialize before it goes into
            // the response. A serialization error therefore also ends in the 500 branch with its
            // message.
            return Response.status(HttpURLConnection.HTTP_OK).entity(serialize(this.analyticsService.getCommonData())).build();    
        } 
        catch (Exception ex) {
            return Response.status(HttpURLConnection.HTTP_INTERNAL_ERROR).entity(ex.getMessage()).type(MediaType.APPLICATION_JSON).build();    
        }
        
    }
}

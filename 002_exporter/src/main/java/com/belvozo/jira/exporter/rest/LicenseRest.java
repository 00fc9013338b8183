/*
 * Exposes GET /license/isLicense, which asks the plugin license service whether the app is
 * licensed and returns that boolean as JSON, or a bare server error if the lookup fails.
 */
package com.belvozo.jira.exporter.rest;

import com.atlassian.jira.util.json.JSONException;
import com.belvozo.jira.exporter.license.PluginLicenseService;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* License REST Service
*/

@Path("/license")
public class LicenseRest {

    /**
     * Logger
     */
    private Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * License service
     */
    private PluginLicenseService pluginLicenseService;

    /**
     * Default constructor
     * @param pluginLicenseService License service
     */
    @Inject
    public LicenseRest(PluginLicenseService pluginLicenseService) {
        this.pluginLicenseService = pluginLicenseService;
    }

    @Path(value = "/isLicense")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response isLicense() throws JSONException {
        boolean isLicense = false;
        try {
            // Any exception from hasLicense or isLicensed, including a null result, ends in a 500
            // with no body rather than an answer of false.
            isLicense = this.pluginLicenseService.hasLicense().isLicensed();
        }
        catch(Exception ex) {
            return Response.serverError().build();
        }
        return Response.ok(isLicense).build();
    }
}

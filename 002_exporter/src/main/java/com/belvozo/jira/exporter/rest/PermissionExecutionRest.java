/*
 * Answers GET /permissions/execution with a single JSON boolean. It is true only when the app is
 * licensed and the current user holds the exporter visibility permission checked by the global
 * permission service.
 */
package com.belvozo.jira.exporter.rest;

import com.belvozo.jira.exporter.license.PluginLicenseService;
import com.belvozo.jira.exporter.service.permission.GlobalPermissionService;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Path("/permissions")
public class PermissionExecutionRest extends AbstractRest{
    /**
     * Global permission service
     */
    private GlobalPermissionService globalPermissionService;
    
    /**
     * Plugin License Service
     */
    private PluginLicenseService pluginLicenseService;

    @Inject
    public PermissionExecutionRest(final GlobalPermissionService globalPermissionService, final PluginLicenseService pluginLicenseService) {
        this.globalPermissionService = globalPermissionService;
        this.pluginLicenseService = pluginLicenseService;
    }

    @Path(value = "/execution")
    @GET
    @Produces("application/json")
    public Response getAnalyticsPermission() {
        
        try {
            // Both checks run before they are combined, so the permission check is evaluated even
            // when the app is unlicensed. An exception from either check gives a 500 with no body.
            boolean isLicense = pluginLicenseService.hasLicense().isLicensed();
            boolean hasPermission = globalPermissionService.hasUserExporterVisibilityPermission();
            
            return Response.ok(isLicense && hasPermission).build();
        }
        catch(Exception ex) {
            return Response.serverError().build();
        }
    }

}

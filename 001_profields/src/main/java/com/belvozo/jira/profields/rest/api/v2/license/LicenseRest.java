/*
 * Serves GET licenses/my, which asks AddonLicenseService for the current license and returns it as
 * a LicenseInfoModel in JSON. A valid license yields 200. An invalid one yields 500 with the same
 * model as the body, and any exception is logged and yields 500 with an ErrorResponse built from
 * it.
 */
package com.belvozo.jira.profields.rest.api.v2.license;

import com.belvozo.jira.profields.api.license.AddonLicenseService;
import com.belvozo.jira.profields.api.license.LicenseInfo;
import com.belvozo.jira.profields.model.general.ErrorResponse;
import com.belvozo.jira.profields.model.license.LicenseInfoModel;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

@Path("licenses")
public class LicenseRest  extends AbstractRest{

    private static final Logger LOGGER = Logger.getLogger(LicenseRest.class);

    private final AddonLicenseService addonLicenseService;

    public LicenseRest(AddonLicenseService addonLicenseService) {
        this.addonLicenseService = addonLicenseService;
    }

    @Path("my")
    @GET
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response getLicense() {
        try {
            LicenseInfo licenseInfo = addonLicenseService.getLicenseInfo();
            if (licenseInfo.isValid()) {
                return Response.ok(new LicenseInfoModel(licenseInfo)).build();
            }
            // An invalid license still carries its model in the body, so the caller can read the
            // license details alongside the error status.
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(new LicenseInfoModel(licenseInfo)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(new ErrorResponse(ex)).build();
        }
    }
}

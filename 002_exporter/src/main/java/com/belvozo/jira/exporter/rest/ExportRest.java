/*
 * Starts exports and reports their progress over REST. A POST to /export/data checks the license,
 * reads the export request from JSON, registers a status entry keyed for it, hands the request to
 * ExportManager and returns the key. Clients then poll /export/status/{key}. Once a status shows
 * 100 percent progress or an error, it is passed to ExportStatusManager's remove after that
 * response is built.
 */
package com.belvozo.jira.exporter.rest;

import com.belvozo.jira.exporter.license.PluginLicenseService;
import com.belvozo.jira.exporter.manager.export.ExportManager;
import com.belvozo.jira.exporter.manager.export.ExportStatusManager;
import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.model.ExportStatus;

import java.net.HttpURLConnection;

import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/export")
public class ExportRest extends AbstractRest {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private ExportManager exportManager;

    private ExportStatusManager exportStatusManager;

    private final PluginLicenseService pluginLicenseService;


    @Inject
    public ExportRest(
            ExportManager exportManager,
            ExportStatusManager exportStatusManager,
            PluginLicenseService pluginLicenseService
    ) {
        this.exportManager = exportManager;
        this.exportStatusManager = exportStatusManager;
        this.pluginLicenseService = pluginLicenseService;
    }

    @Path("/data")
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response exportData(String json) {
        String exportStatusKey = null;
        try {
            // An unlicensed instance is refused with 401 and plain text before the body is even
            // parsed.
            if (!this.pluginLicenseService.hasLicense().isLicensed()) {
                return Response.status(HttpURLConnection.HTTP_UNAUTHORIZED).entity("Unlicensed").type(MediaType.TEXT_PLAIN).build();
            }
            ExportData data = (ExportData) deserialize(json, ExportData.class);
            // The total must be computed before create, which receives it alongside the format
            // type.
            data.updateTotal();
            exportStatusKey = exportStatusManager.create(data.getFormatType(), data.getTotal());
            // The key is stored on the request before export so that the export work can be
            // matched to its status entry.
            data.setExportStatusKey(exportStatusKey);
            exportManager.export(data);
        } catch (Exception ex) {
            return Response.status(HttpURLConnection.HTTP_INTERNAL_ERROR).entity(ex.getMessage()).build();
        }

        // 201 with the key as plain text. The client uses it in the /status/{key} path.
        return Response.status(HttpURLConnection.HTTP_CREATED).entity(exportStatusKey).type(MediaType.TEXT_PLAIN).build();
    }

    @Path("/status/{key}")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getStatus(@PathParam("key") String key) {
        ExportStatus exportStatus = null;

        try {
            exportStatus = exportStatusManager.get(key);

            // An unknown key, or one already removed after finishing, gives 404.
            if (exportStatus == null) {
                return Response.status(HttpURLConnection.HTTP_NOT_FOUND).entity("Export key not found").build();
            }

            // A recorded error is sent as the 500 body. Otherwise the whole status is returned
            // serialized as JSON.
            return exportStatus.getError() != null
                    ? Response.status(HttpURLConnection.HTTP_INTERNAL_ERROR).entity(exportStatus.getError()).build()
                    : Response.status(HttpURLConnection.HTTP_OK).entity(serialize(exportStatus)).type(MediaType.APPLICATION_JSON).build();
        } catch (Exception ex) {
            // Only the exception message is logged, not the stack trace.
            log.error("ExportRest.exception:" + ex.getMessage());
            return Response.status(HttpURLConnection.HTTP_INTERNAL_ERROR).entity(ex.getMessage()).type(MediaType.APPLICATION_JSON).build();
        } finally {
            // Remove finished tasks
            if (exportStatus != null && ((exportStatus.getProgress() == 100) || (exportStatus.getError() != null))) {
                exportStatusManager.remove(key);
            }
        }
    }
}

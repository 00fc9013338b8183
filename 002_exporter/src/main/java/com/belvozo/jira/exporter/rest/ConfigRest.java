/*
 * Serves export configuration over REST under /config. It offers get and set for the issue limit,
 * the default column list, a mail availability check and the list of time zones. The issue limit
 * and default columns come from injected services on each call. The time zones are fetched once in
 * the constructor and kept in a field. Failures become HTTP 500.
 */
package com.belvozo.jira.exporter.rest;

import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.manager.export.ExportManager;
import com.belvozo.jira.exporter.model.ColumnModel;
import com.belvozo.jira.exporter.service.column.ColumnService;
import com.belvozo.jira.exporter.service.configuration.ConfigurationService;
import com.belvozo.jira.exporter.service.timezone.TimezoneService;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/config")
public class ConfigRest extends AbstractRest
{
    private ConfigurationService configurationService;
    private ColumnService columnService;
    private ExportManager exportManager;
    private List<String> timezones;

    @Inject
    public ConfigRest(ConfigurationService configurationService, ColumnService columnService, ExportManager exportManager, TimezoneService timezoneService)
    {
        this.configurationService = configurationService;
        this.columnService = columnService;
        this.exportManager = exportManager;
        // Read once at construction, so every later getTimeZones call returns this same list.
        this.timezones = timezoneService.getTimezones();
    }

    @Path("/issuelimit")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getIssuelimit()
    {
        Long limit;

        try {
            limit = this.configurationService.getIssueLimit();
        }
        catch (Exception ex) {
            return Response.serverError().build();
        }

        return Response.ok(limit).build();
    }

    @Path("/issuelimit")
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response setIssueLimit(Long limit)
    {
        try {
            this.configurationService.setIssueLimit(limit);
        }
        catch (Exception ex) {
            return Response.status(HttpURLConnection.HTTP_INTERNAL_ERROR).entity(ex.getMessage()).type(MediaType.APPLICATION_JSON).build(); 
        }
        
        return Response.ok().build();
    }

    @Path("/defaultcolumns")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getDefaultColumns()
    {
        try 
        {
            List<Field> defaultColumns = this.columnService.getDefaultColumns();
            // Reduces each Jira Field to a ColumnModel built from its name and id. The list is
            // then serialized to a JSON string, so two default fields become a two-element JSON
            // array.
            List<ColumnModel> columns = defaultColumns.stream().map(field -> new ColumnModel(field.getName(), field.getId())).collect(Collectors.toList());

            return Response.ok(serialize(columns)).build();
        }
        catch (Exception ex) {
            return Response.serverError().build();
        }
    }
    
    /**
     * Answers with status only: 200 when the default SMTP server is set and mail is not disabled,
     * and 404 with no body in every other case.
     */
    @Path("/smtp")
    @GET
    public Response isSMTP() {
        if (exportManager.isDefaultSMTP() && !exportManager.isMailDisabled()) {
            return Response.ok().build();
        } else {
            return Response.status(HttpURLConnection.HTTP_NOT_FOUND).build();
        }
    }


    @Path("/timezones")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getTimeZones() {
        try {
            // Returns the cached list as the entity. No service is called here.
            return Response.ok(this.timezones).build();
        } catch (Exception e) {
            return Response.serverError().build();
        }
    }
}

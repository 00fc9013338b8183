/*
 * Exposes project search over REST under the search path: one endpoint checks whether a pql query
 * is accepted, and two others run the query and return project models, either all at once or one
 * page at a time. Each search endpoint first hands the pql string to SearchService to get the
 * matching projects. It then passes that list, with the expand, calculated and permissions
 * options, to ValueModelService, which builds the response body. Exceptions from either service
 * are caught per request and turned into an error response, so none escapes to the container.
 */
package com.belvozo.jira.profields.rest.api.v2.search;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.api.project.SearchService;
import com.belvozo.jira.profields.model.hypermedia.CollectionPaginationModel;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;
import com.belvozo.jira.profields.rest.api.v2.value.ValueModelService;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;

@Path("search")
public class SearchRest extends AbstractRest {
    private static final Logger LOGGER = Logger.getLogger(SearchRest.class);

    private final SearchService searchService;
    private final ValueModelService valueModelService;

    public SearchRest(SearchService searchService, ValueModelService valueModelService) {
        this.searchService = searchService;
        this.valueModelService = valueModelService;
    }

    /**
     * The outcome is a status with no body: 204 when SearchService accepts the query, 403 when it
     * rejects it. pql has no default here, so an absent parameter reaches validate as null.
     */
    @Path("validation")
    @GET
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response validate(
            @QueryParam("pql") String pql) {

        try {
            Response.Status status = searchService.validate(pql) ?
                    Response.Status.NO_CONTENT :
                    Response.Status.FORBIDDEN;
            return Response.status(status).build();
        } catch (Exception ex) {
            // Unlike the search endpoints, failures here do not go through getResponseError: they
            // are logged and answered with a 500 whose body is the exception message.
            LOGGER.error(ex.getMessage(), ex);
            return Response.serverError().entity(ex.getMessage()).build();
        }
    }

    @Path("all")
    @GET
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response get(@QueryParam("pql") @DefaultValue("") String pql,
                        @QueryParam("expand") String expand,
                        @QueryParam("calculated") @DefaultValue("false") Boolean calculated,
                        @QueryParam("permissions") @DefaultValue("false") Boolean permissions) {

        try {
            // pql defaults to the empty string, and calculated and permissions default to false,
            // so the Boolean values are not null when they are unboxed for createProjectModels.
            List<Project> projectList = searchService.get(pql);
            return Response.ok().entity(valueModelService.createProjectModels(projectList, expand, calculated, permissions)).build();
        } catch (Exception ex) {
            return getResponseError(ex);
        }
    }

    /**
     * This paged variant sits at the resource root and page defaults to 1. The whole result list
     * is still fetched, and ValueModelService cuts out the requested page, using the full list
     * size and uriInfo for the pagination model.
     */
    @GET
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response get(@QueryParam("pql") @DefaultValue("") String pql,
                        @QueryParam("expand") String expand,
                        @QueryParam("calculated") @DefaultValue("false") Boolean calculated,
                        @QueryParam("permissions") @DefaultValue("false") Boolean permissions,
                        @QueryParam("page") @DefaultValue("1") Integer page,
                        @Context UriInfo uriInfo) {

        try {
            List<Project> projectList = searchService.get(pql);
            CollectionPaginationModel result = valueModelService.createProjectModelsWithPagination(projectList, expand, calculated, permissions, page, uriInfo);
            return Response.ok().entity(result).build();
        } catch (Exception ex) {
            return getResponseError(ex);
        }
    }
}

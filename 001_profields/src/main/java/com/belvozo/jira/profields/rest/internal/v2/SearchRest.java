/*
 * Answers PQL project searches over two GET endpoints. The root endpoint runs SearchService.get on
 * the query and turns the matching projects into ProjectModel JSON through ValueModelService. The
 * "data" endpoint asks the service implementation for a list of FieldValueOperationModel for the
 * query. Errors from either endpoint go to the inherited getResponseError.
 */
package com.belvozo.jira.profields.rest.internal.v2;

import com.belvozo.jira.profields.api.project.SearchService;
import com.belvozo.jira.profields.impl.search.SearchServiceImpl;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.model.value.out.FieldValueOperationModel;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;
import com.belvozo.jira.profields.rest.api.v2.value.ValueModelService;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

/**
 * Searches projects with PQL
 */
@Path("search")
public class SearchRest extends AbstractRest {
    private static final Logger LOGGER = Logger.getLogger(SearchRest.class);
    private final SearchService searchService;
    private final ValueModelService valueModelService;

    public SearchRest(SearchService searchService, ValueModelService valueModelService) {
        this.searchService = searchService;
        this.valueModelService = valueModelService;
    }

    @GET
    @Path("data")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response getData(@QueryParam("pql") String pql) {
        try {
            // getOperations is called on the implementation class, so the injected SearchService
            // must be a SearchServiceImpl; any other implementation raises ClassCastException,
            // which the catch hands to getResponseError. pql has no default here and is null when
            // the parameter is omitted.
            List<FieldValueOperationModel> operationsData = ((SearchServiceImpl) searchService).getOperations(pql);
            return Response.ok().entity(operationsData).build();
        } catch (Exception ex) {
            return getResponseError(ex);
        }
    }

    @GET
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response get(@QueryParam("pql") @DefaultValue("") String pql) {
        try {
            // Every search uses the same options: expand is "avatar" and both the calculated and
            // permissions flags are off; these locals only name the positional arguments of
            // createProjectModels.
            String expand = "avatar";
            boolean calculated = false;
            boolean permissions = false;
            // Because of the @DefaultValue on the parameter, searchService.get receives an empty
            // string, never null, when pql is omitted.
            List<ProjectModel> projectModels = valueModelService.createProjectModels(searchService.get(pql),
                    expand, calculated, permissions);
            return Response.ok().entity(projectModels).build();
        } catch (Exception ex) {
            return getResponseError(ex);
        }
    }
}

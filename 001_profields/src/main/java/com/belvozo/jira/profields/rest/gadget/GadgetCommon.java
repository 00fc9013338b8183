/*
 * Serves the current user's saved issue filters over REST for gadgets. One GET call asks
 * SearchRequestService for the user's favourite and owned filters and converts each SearchRequest
 * to a SearchRequestModel. The results come back as a JSON map under the keys favourite and owned.
 * Any failure is logged and answered with a server error whose body is the exception message.
 */
package com.belvozo.jira.profields.rest.gadget;

import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.profields.model.searchrequest.SearchRequestModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

@Path("common")
public class GadgetCommon {
    /**
     * Map keys of the JSON response; clients read the two lists under these names.
     */
    public static final String ISSUE_FILTER_FAVOURITES = "favourite";
    public static final String ISSUE_FILTER_OWNED = "owned";

    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final SearchRequestService searchRequestService;

    private Logger logger = Logger.getLogger(getClass());

    public GadgetCommon(final JiraAuthenticationContext jiraAuthenticationContext, SearchRequestService searchRequestService) {
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.searchRequestService = searchRequestService;
    }

    @Path("issuefilters")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getFilters() {

        try {
            // Both lists come from the same logged-in user, as returned by the authentication
            // context.
            Map<String, List<SearchRequestModel>> filters = new HashMap<>();
            filters.put(ISSUE_FILTER_FAVOURITES, getFilterModels(searchRequestService.getFavouriteFilters(jiraAuthenticationContext.getUser())));
            filters.put(ISSUE_FILTER_OWNED, getFilterModels(searchRequestService.getOwnedFilters(jiraAuthenticationContext.getUser())));
            return Response.ok(filters).build();
        } catch (Exception ex) {
            logger.error("Error while getting filters in timesheet gadget", ex);
            return Response.serverError().entity(ex.getMessage()).build();
        }
    }

    /**
     * Keeps the service's iteration order, one model per filter; an empty collection gives an
     * empty list.
     */
    private List<SearchRequestModel> getFilterModels(final Collection<SearchRequest> filterList) {
        List<SearchRequestModel> searchRequestModelList = new ArrayList<>();
        for (final SearchRequest searchRequest : filterList) {
            searchRequestModelList.add(new SearchRequestModel(searchRequest));
        }
        return searchRequestModelList;
    }
}

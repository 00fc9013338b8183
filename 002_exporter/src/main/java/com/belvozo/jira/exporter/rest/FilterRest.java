/*
 * Returns the name and JQL query string of one saved Jira filter, looked up by id. The lookup runs
 * as the logged-in user. SearchRequestService and the authentication context are fetched through
 * ComponentAccessor on each request rather than injected.
 */
package com.belvozo.jira.exporter.rest;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.user.ApplicationUser;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/filter")
@Produces({MediaType.APPLICATION_JSON})
public class FilterRest
{
    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Inject
    public FilterRest()
    {

    }

    @Path("/data/{id}")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getFilterData(@PathParam("id") Long id)
    {
        SearchRequestService searchRequestService = ComponentAccessor.getComponent(SearchRequestService.class);
        ApplicationUser user = ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser();
        // The service context carries the current user, so the filter is fetched with that user's
        // view of it.
        JiraServiceContext jsc = new JiraServiceContextImpl(user);
        SearchRequest filter = searchRequestService.getFilter(jsc, id);
        FilterData filterData = new FilterData();

        filterData.setName(filter.getName());
        // getQueryString gives the JQL text of the filter's query, which is returned alongside the
        // name.
        filterData.setJql(filter.getQuery().getQueryString());    

        return Response.ok(filterData).build();
    }
}

/*
 * Fetches a saved filter by id on behalf of a given user. The user is wrapped in a service
 * context, and the filter service performs the lookup against that context, so what comes back
 * depends on that user's access to the filter.
 */
package com.belvozo.jira.exporter.service.filter;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.user.ApplicationUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilterServiceImpl implements FilterService {
    private Logger log = LoggerFactory.getLogger(getClass());

    private final SearchService searchService;
    private final SearchRequestService searchRequestService;

    public FilterServiceImpl(SearchService searchService, SearchRequestService searchRequestService) {
        this.searchService = searchService;
        this.searchRequestService = searchRequestService;
    }

    public SearchRequest get(ApplicationUser user, Long filterId) {
        JiraServiceContext jsc = new JiraServiceContextImpl(user);
        // The context built just above carries the user, and any errors the filter service records
        // go into that context, which is dropped here. The caller only sees the returned request,
        // which may be null.
        return searchRequestService.getFilter(jsc, filterId);
    }
}

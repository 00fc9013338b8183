/*
 * Runs an issue search for an export request. The request's user name is resolved to a Jira user,
 * and a query is built from the request's filter id or, failing that, from its JQL through the
 * query service. The search runs with that user's permissions. Any failure along this path is
 * logged and gives null instead of results.
 */
package com.belvozo.jira.exporter.service.issue;

import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.query.Query;
import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.service.query.QueryService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IssueServiceImpl implements IssueService {
    private Logger log = LoggerFactory.getLogger(getClass());

    private QueryService queryService;
    private SearchService searchService;
    private UserManager userManager;

    public IssueServiceImpl(QueryService queryService,
                            SearchService searchService,
                            UserManager userManager) {
        this.queryService = queryService;
        this.searchService = searchService;
        this.userManager = userManager;
    }

    @Override
    public SearchResults search(ExportData exportData) {
        // Stays null if the user lookup, query building or search throws. Callers must check for
        // null.
        SearchResults searchResults = null;
        try {
            ApplicationUser user = userManager.getUserByName(exportData.getUserName());
            Query query = getQuery(exportData, user);
            // The unlimited pager returns every matching issue in one result set, with no paging.
            searchResults = searchService.search(user, query, PagerFilter.getUnlimitedFilter());
        } catch (Exception ex) {
            log.error(ex.getMessage());
            ex.printStackTrace();
        } finally {
            return searchResults;
        }
    }

    /**
     * Get query to search, using filterId or jql
     * @param exportData
     * @param user
     * @return Query
     */
    public Query getQuery(ExportData exportData, ApplicationUser user)
            throws SearchException {
        Query query = null;

        // A non-empty filter id wins over JQL. For example, filterId "10100" searches that saved
        // filter and ignores the JQL, while a null or "" filterId uses the JQL. A non-numeric id
        // makes Long.valueOf throw NumberFormatException, which search() catches.
        if (exportData.getFilterId() != null && !exportData.getFilterId().isEmpty()) {
            query = queryService.getFromFilter(user, Long.valueOf(exportData.getFilterId()));
        } else {
            query = queryService.getFromJQL(user, exportData.getJql());
        }

        return query;
    }
}

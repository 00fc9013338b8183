/*
 * Runs a paged issue search for an export request. search resolves the user named in the
 * ExportData, asks getQuery for a query, and passes both to SearchService with a PagerFilter built
 * from offset and total. getQuery picks between a saved filter and raw JQL, delegating both to
 * QueryService. Any exception during the search is logged and swallowed, so callers get null
 * instead of a thrown error.
 */
package com.belvozo.jira.exporter.service.search;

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

/**
 * The {@link IssueSearcherServiceImpl} provide issue searcher methods.
 * 
 * Use this services to search issues by some Filter or by raw JQL.
 *
 */
public class IssueSearcherServiceImpl implements IssueSearcherService {

  private Logger log = LoggerFactory.getLogger(getClass());

  private QueryService queryService;
  private SearchService searchService;
  private UserManager userManager;

  public IssueSearcherServiceImpl(QueryService queryService, SearchService searchService, UserManager userManager) {
    this.queryService = queryService;
    this.searchService = searchService;
    this.userManager = userManager;
  }

  @Override
  public SearchResults search(ExportData data, int offset, int total) {
    SearchResults searchResults = null;

    try {
      ApplicationUser user = userManager.getUserByName(data.getUserName());
      Query query = getQuery(data, user);
      // This is the last step of the try, so searchResults is still null if any earlier step
      // throws.
      searchResults = searchService.search(user, query, PagerFilter.newPageAlignedFilter(offset, total));
    } catch (Exception ex) {
      log.error(ex.getMessage());
      ex.printStackTrace();
    } finally {
      // Any failure, errors included, ends with the results found so far
      return searchResults;
    }

  }

  public Query getQuery(ExportData data, ApplicationUser user) throws SearchException {
    Query query = null;

    // The saved filter is used only when the JQL is empty and the filter id is a non-negative
    // number. For example, empty JQL with filter id "10200" uses the filter, while id "-1", or a
    // null id, falls through to getFromJQL with the empty JQL. A non-numeric id makes Long.valueOf
    // throw NumberFormatException, which reaches the catch in search.
    if (data.getJql().isEmpty() && data.getFilterId() != null && !data.getFilterId().isEmpty() && Long.valueOf(data.getFilterId()) >= 0) {
      query = queryService.getFromFilter(user, Long.valueOf(data.getFilterId()));
    } else {
      query = queryService.getFromJQL(user, data.getJql());
    }

    return query;
  }
}

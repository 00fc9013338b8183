// Stand-in for Jira's SearchRequestService (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc.filter;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

public interface SearchRequestService {

    Collection<SearchRequest> getFavouriteFilters(ApplicationUser user);

    Collection<SearchRequest> getOwnedFilters(ApplicationUser user);

    SearchRequest getFilter(JiraServiceContext serviceContext, Long filterId);
}

package com.belvozo.jira.exporter.service.filter;

import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.user.ApplicationUser;

/**
 * Looks up a saved filter on behalf of the given user, so the result depends on what that user is
 * allowed to see.
 */
public interface FilterService {

    /**
     * Get a SearchRequest by id and user
     * @param user
     * @param filterId
     * @return
     */
    SearchRequest get(ApplicationUser user, Long filterId);
}

/*
 * Declares the query operations the exporter needs: turning JQL text or a saved filter into a
 * Query, merging a condition into JQL, narrowing an export's JQL, and scrubbing JQL text.
 */
package com.belvozo.jira.exporter.service.query;

import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.query.Query;
import com.belvozo.jira.exporter.model.ExportData;

public interface QueryService {
    Query getFromJQL(ApplicationUser appUser, String jql) throws SearchException;
    Query getFromFilter(ApplicationUser appUser, Long filterId);
    String addCondition(String jql, String condition, String keyword);
    void tweakJQL(ExportData exportData);
    String clean(String jql);
}

// Stand-in for Jira's SearchRequest (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search;

import com.atlassian.query.Query;

/** A saved filter. */
public interface SearchRequest {

    Long getId();

    String getName();

    Query getQuery();
}

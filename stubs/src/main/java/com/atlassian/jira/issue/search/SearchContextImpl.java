// Stand-in for Jira's SearchContextImpl (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search;

import java.util.List;

/** The projects and issue types a search is limited to; empty means all. */
public class SearchContextImpl implements SearchContext {

    public SearchContextImpl() {
    }

    public SearchContextImpl(List projectCategoryIds, List projectIds, List issueTypeIds) {
    }
}

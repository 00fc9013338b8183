// Stand-in for Jira's SearchResults (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search;

import com.atlassian.jira.issue.Issue;

import java.util.List;

/** One page of found issues and the total number of matches. */
public class SearchResults {

    private final List<Issue> issues;
    private final int total;

    public SearchResults(List<Issue> issues, int total) {
        this.issues = issues;
        this.total = total;
    }

    public List<Issue> getResults() {
        return issues;
    }

    public List<Issue> getIssues() {
        return issues;
    }

    public int getTotal() {
        return total;
    }
}

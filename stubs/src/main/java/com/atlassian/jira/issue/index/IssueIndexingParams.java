// Stand-in for Jira's IssueIndexingParams (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.index;

/** What a reindex covers. */
public final class IssueIndexingParams {

    public static final IssueIndexingParams INDEX_ISSUE_ONLY = new IssueIndexingParams();

    private IssueIndexingParams() {
    }
}

// Stand-in for Jira's IssueIndexingService (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.index;

import com.atlassian.jira.issue.Issue;

import java.util.Collection;

public interface IssueIndexingService {

    void reIndexIssueObjects(Collection<? extends Issue> issueObjects, IssueIndexingParams issueIndexingParams, boolean updateReplicatedIndex) throws IndexException;
}

/*
 * Accumulates a paged issue search: each added issue's id is recorded and the issue is passed, in
 * order, to every collector given at construction, while failures are kept in an error list.
 * Collectors are read back by their position among the constructor arguments.
 */
package com.belvozo.jira.profields.collector;

import com.atlassian.jira.issue.Issue;

import java.util.ArrayList;
import java.util.List;

public class IssueCollectorResult {

    private IssueFieldCollector[] issueFieldCollectors;
    private List<Exception> errorList;
    private List<Long> issueIds;

    public IssueCollectorResult(IssueFieldCollector... issueFieldCollectors) {
        this.issueFieldCollectors = issueFieldCollectors;
        this.errorList = new ArrayList<Exception>();
        this.issueIds = new ArrayList<Long>();
    }

    public void addError(Exception error) {
        errorList.add(error);
    }

    public void addIssue(Issue issue) {
        this.issueIds.add(issue.getId());
        for (IssueFieldCollector issueFieldCollector : issueFieldCollectors) {
            issueFieldCollector.collect(issue);
        }
    }

    public void addIssues(List<Issue> issues) {
        for (Issue issue : issues) {
            addIssue(issue);
        }
    }

    /**
     * Position 0 is the first collector passed in; a position outside the array throws.
     */
    public IssueFieldCollector getResult(Integer position) {
        return issueFieldCollectors[position];
    }
}

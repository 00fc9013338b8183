/*
 * Sums the time spent on each issue handed to addIssueToResult, starting from 0L given to the base
 * collector; an issue with no time spent leaves the total as it was.
 */
package com.belvozo.jira.profields.rest.gadget.timesheet;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.profields.collector.IssueFieldCollector;

public class TimeSpentCollector extends IssueFieldCollector<Long> {

    public TimeSpentCollector() {
        super(0L);
    }

    @Override
    protected Long addIssueToResult(Issue issue, Long result) {
        if (issue.getTimeSpent() != null) {
            result += issue.getTimeSpent();
        }
        return result;
    }

}

/*
 * Sums the current estimate of each issue handed to addIssueToResult, starting from 0L given to
 * the base collector; an issue without an estimate adds nothing.
 */
package com.belvozo.jira.profields.rest.gadget.timesheet;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.profields.collector.IssueFieldCollector;

public class EstimateCollector extends IssueFieldCollector<Long> {

    public EstimateCollector() {
        super(0L);
    }

    @Override
    protected Long addIssueToResult(Issue issue, Long result) {
        if (issue.getEstimate() != null) {
            result += issue.getEstimate();
        }
        return result;
    }

}

/*
 * Sums the original estimate of each issue handed to addIssueToResult, starting from 0L given to
 * the base collector; an issue without an original estimate leaves the total unchanged.
 */
package com.belvozo.jira.profields.rest.gadget.timesheet;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.profields.collector.IssueFieldCollector;

public class OriginalEstimateCollector extends IssueFieldCollector<Long> {

    public OriginalEstimateCollector() {
        super(0L);
    }

    @Override
    protected Long addIssueToResult(Issue issue, Long result) {
        if (issue.getOriginalEstimate() != null) {
            result += issue.getOriginalEstimate();
        }
        return result;
    }

}

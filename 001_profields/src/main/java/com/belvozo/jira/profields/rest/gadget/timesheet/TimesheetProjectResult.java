/*
 * Accumulates the original estimate, time spent and remaining estimate of each issue passed to
 * addIssue, counting a missing value as 0. All three totals start at 0 and are read back through
 * the getters.
 */
package com.belvozo.jira.profields.rest.gadget.timesheet;

import com.atlassian.jira.issue.Issue;

public class TimesheetProjectResult {

    private Long originalEstimate = 0L;
    private Long timeSpent = 0L;
    private Long remainigEstimate = 0L;

    public void addIssue(Issue issue) {
        this.originalEstimate += zeroIfNull(issue.getOriginalEstimate());
        this.timeSpent += zeroIfNull(issue.getTimeSpent());
        this.remainigEstimate += zeroIfNull(issue.getEstimate());
    }

    private Long zeroIfNull(Long value) {
        if (value == null) {
            return 0L;
        } else {
            return value;
        }
    }

    public Long getOriginalEstimate() {
        return originalEstimate;
    }

    public Long getTimeSpent() {
        return timeSpent;
    }

    public Long getRemainigEstimate() {
        return remainigEstimate;
    }
}

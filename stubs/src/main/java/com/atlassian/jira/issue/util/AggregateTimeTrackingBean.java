// Stand-in for Jira's AggregateTimeTrackingBean (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.util;

/** Summed time tracking values in seconds; null where nothing is tracked. */
public class AggregateTimeTrackingBean {

    private final Long originalEstimate;
    private final Long remainingEstimate;
    private final Long timeSpent;

    public AggregateTimeTrackingBean(Long originalEstimate, Long remainingEstimate, Long timeSpent) {
        this.originalEstimate = originalEstimate;
        this.remainingEstimate = remainingEstimate;
        this.timeSpent = timeSpent;
    }

    public Long getOriginalEstimate() {
        return originalEstimate;
    }

    public Long getRemainingEstimate() {
        return remainingEstimate;
    }

    public Long getTimeSpent() {
        return timeSpent;
    }
}

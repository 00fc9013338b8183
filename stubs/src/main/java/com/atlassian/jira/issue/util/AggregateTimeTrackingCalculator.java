// Stand-in for Jira's AggregateTimeTrackingCalculator (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.util;

import com.atlassian.jira.issue.Issue;

/** Sums an issue's time tracking with that of its sub-tasks. */
public interface AggregateTimeTrackingCalculator {

    AggregateTimeTrackingBean getAggregates(Issue issue);
}

// Stand-in for Jira's AggregateTimeTrackingCalculatorFactory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.util;

import com.atlassian.jira.issue.Issue;

public interface AggregateTimeTrackingCalculatorFactory {

    AggregateTimeTrackingCalculator getCalculator(Issue issue);
}

/*
 * Totals time-tracking values over issues and renders the total as a short Jira duration in the
 * current user's locale. calculate hands sum a TimeFunction, which picks the issue getter or the
 * aggregate calculator that matches the field id. formatter then turns the summed number back into
 * a duration.
 */
package com.belvozo.jira.profields.rest.api.v2.value.formatted;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.util.AggregateTimeTrackingCalculatorFactory;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.JiraDurationUtils;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.function.BiFunction;

import org.apache.log4j.Logger;

public class CumulativeTime extends CumulativeAbstract implements Cumulative {
    private static final Logger LOGGER = Logger.getLogger(CumulativeTime.class);

    private JiraDurationUtils jiraDurationUtils;
    private JiraAuthenticationContext jiraAuthenticationContext;
    private AggregateTimeTrackingCalculatorFactory aggregateTimeTrackingCalculatorFactory;
    private IssueManager issueManager;

    public CumulativeTime(IssueManager issueManager, JiraDurationUtils jiraDurationUtils, JiraAuthenticationContext jiraAuthenticationContext,
                          AggregateTimeTrackingCalculatorFactory aggregateTimeTrackingCalculatorFactory) {
        super(issueManager);
        this.issueManager = issueManager;
        this.jiraDurationUtils = jiraDurationUtils;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.aggregateTimeTrackingCalculatorFactory = aggregateTimeTrackingCalculatorFactory;
    }

    @Override
    public String formatter(BigDecimal value, Field issueField) {
        // longValue drops any fractional part before formatting. The locale comes from the
        // authentication context, so the output follows the calling user.
        return jiraDurationUtils.getShortFormattedDuration(value.longValue(), jiraAuthenticationContext.getLocale());
    }

    @Override
    public BigDecimal calculate(Collection<Long> issues, Field issueField) {
        return sum(issues, issueField, new TimeFunction());
    }


    /**
     * Maps one field id to its source. The three plain ids read straight from the issue, and the
     * three aggregate ids ask a calculator built for that issue. An unknown id or an unset time
     * returns null, which sum skips.
     */
    private class TimeFunction implements BiFunction<Field, Issue, Double> {
        @Override
        public Double apply(Field field, Issue issue) {
            String issueFieldId = field.getId();
            Long value = null;
            if (isFieldOfType(issueFieldId, "timeoriginalestimate")) {
                value = issue.getOriginalEstimate();
            } else if (isFieldOfType(issueFieldId, "timespent")) {
                value = issue.getTimeSpent();
            } else if (isFieldOfType(issueFieldId, "timeestimate")) {
                value = issue.getEstimate();
            } else if (isFieldOfType(issueFieldId, "aggregatetimeoriginalestimate")) {
                // A calculator is obtained for each issue on every call. The remaining-estimate
                // aggregate backs the aggregatetimeestimate id.
                value = aggregateTimeTrackingCalculatorFactory.getCalculator(issue).getAggregates(issue).getOriginalEstimate();
            } else if (isFieldOfType(issueFieldId, "aggregatetimespent")) {
                value = aggregateTimeTrackingCalculatorFactory.getCalculator(issue).getAggregates(issue).getTimeSpent();
            } else if (isFieldOfType(issueFieldId, "aggregatetimeestimate")) {
                value = aggregateTimeTrackingCalculatorFactory.getCalculator(issue).getAggregates(issue).getRemainingEstimate();
            }
            // Converted to Double because sum accepts only Double values; null passes through
            // unchanged.
            return value != null ? value.doubleValue() : null;
        }
    }
}

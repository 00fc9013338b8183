/*
 * Averages the per-issue work ratio, which is time spent as a rounded percent of the original
 * estimate, and prints it with a percent sign.
 */
package com.belvozo.jira.profields.rest.api.v2.value.formatted;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.fields.Field;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.function.BiFunction;

public class CumulativeWorkRatio extends CumulativeAbstract implements Cumulative {

    public CumulativeWorkRatio(IssueManager issueManager) {
        super(issueManager);
    }

    @Override
    public String formatter(BigDecimal value, Field issueField) {
        return decimalFormat().format(value.setScale(2, RoundingMode.DOWN)) + "%";
    }

    @Override
    public BigDecimal calculate(Collection<Long> issues, Field issueField) {
        int countIssues = issues.size();
        // An empty collection returns zero early, so the division below never runs with a zero
        // count.
        if (countIssues <= 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal sum = super.sum(issues, issueField, new WorkRatioFunction());
        // The divisor is the full issue count, including zero-ratio and failed issues: ratios 75
        // and 0 give 37.5, printed as 37.5%.
        return BigDecimal.valueOf(sum.doubleValue() / (double) countIssues);
    }

    private class WorkRatioFunction implements BiFunction<Field, Issue, Double> {
        @Override
        public Double apply(Field field, Issue issue) {
            Long timeSpent = issue.getTimeSpent();
            Long originalEstimate = issue.getOriginalEstimate();
            // Missing time, or a missing or zero estimate, counts as 0 percent and avoids division
            // by zero. Example: 5400 spent over 7200 estimated gives 75.
            if (timeSpent == null || originalEstimate == null || originalEstimate == 0) {
                return 0D;
            }
            return (double) Math.round(((double) timeSpent / (double) originalEstimate) * 100D);
        }
    }
}

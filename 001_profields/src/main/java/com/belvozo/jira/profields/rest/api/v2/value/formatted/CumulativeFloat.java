/*
 * Sums a numeric custom field over issues and prints the total cut to two decimals, with no unit
 * or percent sign.
 */
package com.belvozo.jira.profields.rest.api.v2.value.formatted;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.function.BiFunction;

import org.apache.log4j.Logger;

public class CumulativeFloat extends CumulativeAbstract implements Cumulative {
    private static final Logger LOGGER = Logger.getLogger(CumulativeFloat.class);

    private final IssueManager issueManager;

    public CumulativeFloat(IssueManager issueManager) {
        super(issueManager);
        this.issueManager = issueManager;
    }

    @Override
    public String formatter(BigDecimal value, Field issueField) {
        // RoundingMode.DOWN truncates rather than rounds, so 7.459 becomes 7.45, while 7.0 prints
        // as 7.
        return decimalFormat().format(value.setScale(2, RoundingMode.DOWN));
    }

    @Override
    public BigDecimal calculate(Collection<Long> issues, Field issueField) {
        return this.sum(issues, issueField, new FloatFunction());
    }

    /**
     * Reads the issue's stored value for the field, which must be a CustomField. An issue without
     * a value yields null and adds nothing to the sum.
     */
    private class FloatFunction implements BiFunction<Field, Issue, Double> {
        @Override
        public Double apply(Field field, Issue issue) {
            Object customFieldValue = issue.getCustomFieldValue((CustomField) field);
            if (customFieldValue != null) {
                return (Double) customFieldValue;
            }
            return null;
        }
    }
}

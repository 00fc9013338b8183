/*
 * Shared base for the field aggregators. sum walks the issue ids, loads each issue and adds
 * whatever per-issue value the subclass's function extracts. decimalFormat and isFieldOfType
 * support subclasses when they format results and branch on field ids.
 */
package com.belvozo.jira.profields.rest.api.v2.value.formatted;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.Field;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.BiFunction;

import org.apache.log4j.Logger;

public abstract class CumulativeAbstract {
    private static final Logger LOGGER = Logger.getLogger(CumulativeAbstract.class);
    private IssueManager issueManager;

    public CumulativeAbstract(IssueManager issueManager) {
        this.issueManager = issueManager;
    }

    /**
     * A null value adds nothing. Any exception while reading one issue is logged and that issue is
     * skipped, so one bad issue never aborts the total. An empty collection yields 0.0.
     */
    protected BigDecimal sum(Collection<Long> issues, Field field, BiFunction<Field, Issue, Double> consumer) {
        Double sum = 0D;
        for (Long issueId : issues) {
            MutableIssue issueObject = issueManager.getIssueObject(issueId);
            try {
                Double value = consumer.apply(field, issueObject);
                if (value != null) {
                    sum += value;
                }
            } catch (Exception ex) {
                LOGGER.error("Cannot get the value of the field [" + field.getName() + "]: " + ex.getMessage());
                LOGGER.debug("Details:", ex);
            }
        }
        return BigDecimal.valueOf(sum);
    }

    /**
     * Builds a new formatter on each call, with up to two fraction digits, trailing zeros dropped
     * and no grouping: 1234.50 becomes 1234.5.
     */
    public DecimalFormat decimalFormat() {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);
        df.setGroupingUsed(false);
        return df;
    }

    /**
     * Exact, case-sensitive match of the id against any listed type; passing no types gives false.
     */
    public boolean isFieldOfType(String issueFieldId, String... types) {
        return Arrays.stream(types).anyMatch(issueFieldId::equals);
    }
}

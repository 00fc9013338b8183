/*
 * Chooses the aggregator for a field and hands it the Jira services it needs. The six
 * time-tracking field ids get the time aggregator, the workratio id gets the averaging ratio
 * aggregator, and float-typed custom fields get the plain numeric sum. Every other field gets
 * null, so callers must check the result before use. A new aggregator is built on each call and
 * holds no state beyond the injected services.
 */
package com.belvozo.jira.profields.rest.api.v2.value.formatted;

import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.util.AggregateTimeTrackingCalculatorFactory;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.JiraDurationUtils;

import java.util.Arrays;

public class CumulativeFactory {
    public static final String JIRA_CUSTOM_FIELD_FLOAT_KEY = "com.atlassian.jira.plugin.system.customfieldtypes:float";

    private IssueManager issueManager;
    private JiraDurationUtils jiraDurationUtils;
    private JiraAuthenticationContext jiraAuthenticationContext;
    private AggregateTimeTrackingCalculatorFactory aggregateTimeTrackingCalculatorFactory;

    public CumulativeFactory(JiraDurationUtils jiraDurationUtils, JiraAuthenticationContext jiraAuthenticationContext,
                             AggregateTimeTrackingCalculatorFactory aggregateTimeTrackingCalculatorFactory,
                             IssueManager issueManager) {
        this.jiraDurationUtils = jiraDurationUtils;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.aggregateTimeTrackingCalculatorFactory = aggregateTimeTrackingCalculatorFactory;
        this.issueManager = issueManager;
    }

    /**
     * Checks run in the order time, work ratio, float, and the first match wins. Example: a
     * float-type custom field whose id is in neither list falls through to CumulativeFloat.
     */
    public Cumulative getCumulativeType(Field issueField) {
        if (isTimeField(issueField)) {
            return new CumulativeTime(issueManager, jiraDurationUtils, jiraAuthenticationContext, aggregateTimeTrackingCalculatorFactory);
        } else if (isWorkRatioField(issueField)) {
            return new CumulativeWorkRatio(issueManager);
        } else if (isFloatField(issueField)) {
            return new CumulativeFloat(issueManager);
        }
        return null;
    }

    private boolean isFieldOfType(String issueFieldId, String... types) {
        return Arrays.stream(types).anyMatch(issueFieldId::equals);
    }

    /**
     * Plain and aggregate variants of original estimate, remaining estimate and time spent all
     * count as time fields.
     */
    private boolean isTimeField(Field issueField) {
        return isFieldOfType(issueField.getId(), "timespent", "timeoriginalestimate", "timeestimate",
                "aggregatetimespent", "aggregatetimeoriginalestimate", "aggregatetimeestimate");
    }

    private boolean isWorkRatioField(Field issueField) {
        return isFieldOfType(issueField.getId(), "workratio");
    }

    /**
     * A non-custom field fails the instanceof test before its type key is ever read.
     */
    private boolean isFloatField(Field issueField) {
        return issueField instanceof CustomField && ((CustomField) issueField)
                .getCustomFieldType()
                .getKey()
                .equals(JIRA_CUSTOM_FIELD_FLOAT_KEY);
    }

}

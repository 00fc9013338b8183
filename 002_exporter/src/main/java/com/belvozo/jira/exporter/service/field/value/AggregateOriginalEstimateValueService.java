/*
 * Supplies an issue's aggregate original estimate as a DurationModel, read from the time-tracking
 * calculator that the factory returns for that issue.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.util.AggregateTimeTrackingCalculatorFactory;
import com.belvozo.jira.exporter.model.field.DurationModel;

public class AggregateOriginalEstimateValueService implements ValueService {

    private AggregateTimeTrackingCalculatorFactory aggregateTimeTrackingCalculatorFactory;

    public AggregateOriginalEstimateValueService(AggregateTimeTrackingCalculatorFactory aggregateTimeTrackingCalculatorFactory) {
        this.aggregateTimeTrackingCalculatorFactory = aggregateTimeTrackingCalculatorFactory;
	}

    @Override
    public DurationModel getValue(Issue issue, Field field) {

        DurationModel model = new DurationModel();
        // The factory picks a calculator for this particular issue, and its aggregates are
        // computed for the same issue. There is no null check on issue here, unlike in the
        // progress service.
        model.set(aggregateTimeTrackingCalculatorFactory.getCalculator(issue).getAggregates(issue).getOriginalEstimate());
        return model;
    }
}

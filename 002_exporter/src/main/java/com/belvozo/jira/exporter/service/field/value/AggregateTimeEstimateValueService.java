/*
 * Supplies an issue's aggregate remaining estimate as a DurationModel. Despite the class name, it
 * reads getRemainingEstimate from the aggregates and not the original estimate.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.util.AggregateTimeTrackingCalculatorFactory;
import com.belvozo.jira.exporter.model.field.DurationModel;

public class AggregateTimeEstimateValueService implements ValueService {

    private AggregateTimeTrackingCalculatorFactory aggregateTimeTrackingCalculatorFactory;

    public AggregateTimeEstimateValueService(AggregateTimeTrackingCalculatorFactory aggregateTimeTrackingCalculatorFactory) {
        this.aggregateTimeTrackingCalculatorFactory = aggregateTimeTrackingCalculatorFactory;
	}

    @Override
    public DurationModel getValue(Issue issue, Field field) {

        DurationModel model = new DurationModel();
        // The calculator is chosen per issue, and its aggregates are then taken for that same
        // issue. A null issue is passed straight to the factory unchecked.
        model.set(aggregateTimeTrackingCalculatorFactory.getCalculator(issue).getAggregates(issue).getRemainingEstimate());
        return model;
    }
}

/*
 * Computes an issue's aggregate progress as a whole percentage of time spent over time spent plus
 * remaining estimate, and returns it in a WorkratioModel. The percentage is null when the issue,
 * either figure or their sum is missing or zero.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.util.AggregateTimeTrackingCalculatorFactory;
import com.belvozo.jira.exporter.model.field.WorkratioModel;

public class AggregateProgressValueService implements ValueService {

	private AggregateTimeTrackingCalculatorFactory aggregateTimeTrackingCalculatorFactory;

	public AggregateProgressValueService(AggregateTimeTrackingCalculatorFactory aggregateTimeTrackingCalculatorFactory) {
		this.aggregateTimeTrackingCalculatorFactory = aggregateTimeTrackingCalculatorFactory;
	}

	@Override
	public WorkratioModel getValue(Issue issue, Field field) {

		WorkratioModel model = new WorkratioModel();

		Long value = null;

		if (issue != null) {
			// The calculator is fetched and its aggregates are computed once for each figure, so
			// this line and the next each perform the full lookup.
			final Long timespent = aggregateTimeTrackingCalculatorFactory.getCalculator(issue).getAggregates(issue).getTimeSpent();
			final Long remainingEstimate = aggregateTimeTrackingCalculatorFactory.getCalculator(issue).getAggregates(issue).getRemainingEstimate();

			// If either figure is null, the total is forced to 0.0 so the check below yields null
			// instead of unboxing null.
			final double totalTime = (timespent == null || remainingEstimate == null)
					? 0.0
					: (double) timespent + remainingEstimate;

			if (timespent == null || remainingEstimate == null || totalTime == 0.0 || totalTime == 0.0) {
				value = null;
			} else {
				// Example: spent 3600 and remaining 10800 give a total of 14400, so 3600 / 14400 *
				// 100 = 25.0, which floors and rounds to 25. Flooring first means 99.9 reports as
				// 99, not 100.
				value = Math.round(Math.floor(((double) timespent / totalTime) * 100.0));
			}
		}

		model.setWorkratio(value);
		return model;
	}
}

/*
 * Computes time spent as a percentage of spent plus remaining estimate, rounded down, into a
 * WorkratioModel; null is stored when the issue or either time is missing, or both are zero.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.WorkratioModel;

public class ProgressValueService implements ValueService {

	public ProgressValueService() {
	}

	@Override
	public WorkratioModel getValue(Issue issue, Field field) {
		WorkratioModel model = new WorkratioModel();
		Long value = null;

		if (issue != null && issue.getTimeSpent() != null && issue.getEstimate() != null) {

			Long timespent = issue.getTimeSpent();//in seconds
			Long remainingEstimate = issue.getEstimate();//in seconds
			double totalTime = (double) timespent + remainingEstimate;
			if (totalTime != 0 && totalTime != 0.0) {
				// Example: 3600 spent and 10800 remaining give 3600/14400 = 0.25, so 25; 1 spent
				// and 2 remaining give 33.33, floored to 33.
				value = Math.round(Math.floor((timespent / totalTime) * 100));
			}
		}

		model.setWorkratio(value);
		return model;
	}

}

/*
 * Computes the work ratio, meaning time spent as a whole percentage of the original estimate, and
 * wraps it in a WorkratioModel, leaving the value null when a guard below fails.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.WorkratioModel;

public class WorkratioValueService implements ValueService {

    @Override
    public WorkratioModel getValue(Issue issue, Field field) {
        WorkratioModel workratioModel = new WorkratioModel();
        Long value = null;
        if (issue != null && issue.getTimeSpent() != null && issue.getOriginalEstimate() != null &&
                issue.getOriginalEstimate() != 0L && issue.getOriginalEstimate() != 0L) {
            Long timespent = issue.getTimeSpent();
            Long originalEstimate = issue.getOriginalEstimate();
            // Flooring before rounding truncates toward zero, so 5400 spent on a 3600 estimate
            // gives 150, and 20 spent on 30 gives 66 rather than 67.
            value = Math.round(Math.floor((double) timespent / originalEstimate * 100));
        }
        workratioModel.setWorkratio(value);
        return workratioModel;
    }

}

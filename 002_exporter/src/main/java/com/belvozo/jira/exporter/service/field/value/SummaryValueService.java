/*
 * Places the issue's summary text into a new SummaryModel on each call; the field parameter is
 * there only because the shared ValueService contract requires it.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.SummaryModel;

public class SummaryValueService implements ValueService {

    @Override
    public SummaryModel getValue(Issue issue, Field field) {
        SummaryModel summaryModel = new SummaryModel();
        summaryModel.setSummary(issue.getSummary());
        return summaryModel;
    }

}

/*
 * Stores the issue's parent id in a ParentIssueIdModel; for a top-level issue that id is null, so
 * the model carries null rather than being skipped.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.ParentIssueIdModel;

public class ParentIssueIdValueService implements ValueService {

    public ParentIssueIdValueService() {
    }

    @Override
    public ParentIssueIdModel getValue(Issue issue, Field field) {
        ParentIssueIdModel model = new ParentIssueIdModel();
        model.setParentIssueId(issue.getParentId());
        return model;
    }
}

/*
 * Reads an issue's custom field value and wraps it in an IssueModel, storing the value as the
 * model's issue only when it is itself an Issue.
 */
package com.belvozo.jira.exporter.service.field.value.custom.jirasoftware;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.IssueModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

/**
 * The type Epic link value service.
 */
public class EpicLinkValueService implements ValueService {

    @Override
    public IssueModel getValue(Issue issue, Field field) {
        IssueModel issueModel = new IssueModel();
        Object object = issue.getCustomFieldValue((CustomField) field);
        // A null or non-Issue value leaves the model empty instead of failing, so callers always
        // get a non-null IssueModel.
        if (object instanceof Issue){
            issueModel.setIssue((Issue)object);
        }
        return issueModel;
    }

}

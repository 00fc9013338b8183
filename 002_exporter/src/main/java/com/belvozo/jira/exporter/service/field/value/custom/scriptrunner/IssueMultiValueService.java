/*
 * Normalizes an issue-picker custom field value, which may be a single issue or a list of issues,
 * into an IssuesModel that always holds a non-null list.
 */
package com.belvozo.jira.exporter.service.field.value.custom.scriptrunner;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.IssuesModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.ArrayList;
import java.util.List;

public class IssueMultiValueService implements ValueService {

    @Override
    public IssuesModel getValue(Issue issue, Field field) {
        IssuesModel issuesModel = new IssuesModel();
        List<Issue> issues = new ArrayList<>();
        Object values = issue.getCustomFieldValue((CustomField) field);
        // A List value is used as is, with no check of its elements; any other value, including
        // null, becomes the single element of a new list, so an unset field gives a one-element
        // list.
        if (values instanceof List)
            issues = (List<Issue>) values;
        else
            issues.add((Issue) values);
        issuesModel.setIssues(issues);
        return issuesModel;
    }

}

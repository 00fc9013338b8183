/*
 * Wraps the issue's issue type object in a new TypeModel on each call and ignores the field
 * argument that the ValueService contract supplies.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.TypeModel;

public class TypeValueService implements ValueService {

    @Override
    public TypeModel getValue(Issue issue, Field field) {
        TypeModel typeModel = new TypeModel();
        typeModel.setType(issue.getIssueType());
        return typeModel;
    }

}

/*
 * Acts as a fallback value service that ignores both the issue and the field and always returns a
 * new, empty EmptyModel.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.EmptyModel;

public class DefaultValueService implements ValueService {

    @Override
    public EmptyModel getValue(Issue issue, Field field) {

        EmptyModel model = new EmptyModel();
        return model;
    }
}

/*
 * Builds a KeyModel holding the issue's key exactly as the issue returns it, with no lookup or
 * change; one stateless instance serves every call.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.KeyModel;

public class KeyValueService implements ValueService {

    public KeyValueService() {

    }

    @Override
    public KeyModel getValue(Issue issue, Field field) {
        KeyModel model = new KeyModel();
        model.setKey(issue.getKey());
        return model;
    }
}

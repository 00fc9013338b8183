/*
 * Wraps an issue's fix versions in a VersionModel, copying them into a new ArrayList with Guava so
 * the model holds its own list, not the issue's collection.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.VersionModel;
import com.google.common.collect.Lists;

public class FixVersionValueService implements ValueService {

    public FixVersionValueService() {

    }

    @Override
    public VersionModel getValue(Issue issue, Field field) {
        VersionModel model = new VersionModel();
        model.setVersions(Lists.newArrayList(issue.getFixVersions()));
        return model;
    }
}

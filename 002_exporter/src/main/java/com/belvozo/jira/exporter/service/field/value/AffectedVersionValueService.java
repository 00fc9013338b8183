/*
 * Wraps the issue's affected versions in a VersionModel, copying them into a new ArrayList with
 * Guava's Lists.newArrayList.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.VersionModel;
import com.google.common.collect.Lists;

public class AffectedVersionValueService implements ValueService {

    @Override
    public VersionModel getValue(Issue issue, Field field) {

        VersionModel model = new VersionModel();
        model.setVersions(Lists.newArrayList(issue.getAffectedVersions()));
        return model;
    }
}

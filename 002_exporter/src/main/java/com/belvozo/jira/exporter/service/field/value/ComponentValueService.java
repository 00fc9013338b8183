/*
 * Wraps the issue's components in a ComponentModel, copying them into a new ArrayList with Guava's
 * Lists.newArrayList.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.ComponentModel;
import com.google.common.collect.Lists;

public class ComponentValueService implements ValueService {

    @Override
    public ComponentModel getValue(Issue issue, Field field) {

        ComponentModel model = new ComponentModel();
        model.setComponents(Lists.newArrayList(issue.getComponents()));
        return model;
    }
}

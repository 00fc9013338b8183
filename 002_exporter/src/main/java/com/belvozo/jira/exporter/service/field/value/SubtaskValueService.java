/*
 * Wraps the issue's subtasks in a SubtaskModel after copying the collection Jira returns into a
 * new ArrayList with Guava, so the model gets a list separate from the issue's own collection.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.SubtaskModel;
import com.google.common.collect.Lists;

public class SubtaskValueService implements ValueService {

    @Override
    public SubtaskModel getValue(Issue issue, Field field) {
        SubtaskModel subtaskModel = new SubtaskModel();
        subtaskModel.setSubtasks(Lists.newArrayList(issue.getSubTaskObjects()));
        return subtaskModel;
    }

}

/*
 * Copies the issue's status object into a fresh StatusModel; the field argument is not read, and
 * no lookup or conversion happens.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.StatusModel;

public class StatusValueService implements ValueService {

    @Override
    public StatusModel getValue(Issue issue, Field field) {
        StatusModel statusModel = new StatusModel();
        statusModel.setStatus(issue.getStatus());
        return statusModel;
    }

}

/*
 * Contract for turning one field of one issue into a FieldModel for export.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.FieldModel;

public interface ValueService {

    FieldModel getValue(Issue issue, Field field);

}

/*
 * Reads a text custom field from an issue as a String and stores it in a TextModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.common.TextModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

public class TextValueService implements ValueService {
    @Override
    public TextModel getValue(Issue issue, Field field) {
        TextModel model = new TextModel();
        // A null value is stored as null rather than an empty string; a value that is not a String
        // throws ClassCastException.
        model.set((String) issue.getCustomFieldValue((CustomField) field));
        return model;
    }

}

/*
 * Exports a custom field whose value is expected to be a String, stored as is in a TextModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.scriptrunner;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.common.TextModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

public class TextValueService implements ValueService {

    @Override
    public TextModel getValue(Issue issue, Field field) {
        TextModel text = new TextModel();
        // Null is stored as null; a non-String value throws ClassCastException rather than being
        // converted.
        text.set((String) issue.getCustomFieldValue((CustomField) field));
        return text;
    }

}

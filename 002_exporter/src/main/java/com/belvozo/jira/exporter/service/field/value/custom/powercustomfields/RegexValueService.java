/*
 * Copies the string value of an issue's custom field into a TextModel without changing it.
 */
package com.belvozo.jira.exporter.service.field.value.custom.powercustomfields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.common.TextModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type Regex value service.
 */
public class RegexValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public TextModel getValue(Issue issue, Field field) {
        TextModel textModel = new TextModel();
        // The cast requires a String: null is passed to the model as is, and a value of any other
        // type throws ClassCastException.
        String value = (String) issue.getCustomFieldValue((CustomField) field);
        textModel.set(value);
        return textModel;
    }

}

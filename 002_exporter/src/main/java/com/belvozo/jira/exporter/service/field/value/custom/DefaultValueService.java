/*
 * Fallback extractor for custom fields that have no specific handling: it stores the raw field
 * value object, unchanged, in a DefaultModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.DefaultModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public DefaultModel getValue(Issue issue, Field field) {
        DefaultModel model = new DefaultModel();
        Object value = issue.getCustomFieldValue((CustomField) field);
        // setValue is skipped for null, so a field with no value produces a model whose value was
        // never set, not one that was explicitly set to null.
        if (value != null) {
            model.setValue(value);
        }
        return model;
    }
}

/*
 * Builds an OptionListModel for a checkbox custom field from the issue's stored option list,
 * together with the field and the configuration that applies to this issue.
 */
package com.belvozo.jira.exporter.service.field.value.custom.powercustomfields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.custom.powercustomfields.OptionListModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type Checkbox value service.
 */
public class CheckboxValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public OptionListModel getValue(Issue issue, Field field) {
        OptionListModel checkboxModel = new OptionListModel();
        // The stored value must be a List or null; any other type throws ClassCastException.
        checkboxModel.setOptionList((List)issue.getCustomFieldValue((CustomField) field));
        checkboxModel.setField((CustomField)field);
        // getRelevantConfig resolves the configuration for this issue's context, so the model
        // carries that configuration alongside the raw options.
        checkboxModel.setFieldConfig(((CustomField)field).getRelevantConfig(issue));
        return checkboxModel;
    }

}

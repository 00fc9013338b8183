/*
 * Builds an OptionListModel for a radio button custom field, pairing the issue's stored option
 * list with the field and the configuration for this issue.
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
 * The type Radio buttons value service.
 */
public class RadioButtonsValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public OptionListModel getValue(Issue issue, Field field) {
        OptionListModel radioButtonsModel = new OptionListModel();
        // The stored value must be a List even though a radio field is read; null passes through,
        // and other types throw ClassCastException.
        radioButtonsModel.setOptionList((List)issue.getCustomFieldValue((CustomField) field));
        radioButtonsModel.setField((CustomField)field);
        // The configuration is looked up per issue, so it reflects the context that applies to
        // this particular issue.
        radioButtonsModel.setFieldConfig(((CustomField)field).getRelevantConfig(issue));
        return radioButtonsModel;
    }

}

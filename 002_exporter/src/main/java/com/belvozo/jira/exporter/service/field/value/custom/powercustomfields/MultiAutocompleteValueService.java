/*
 * Builds an OptionListModel for a multi autocomplete custom field from the issue's stored option
 * list, plus the field and the configuration relevant to this issue.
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
 * The type Multi autocomplete value service.
 */
public class MultiAutocompleteValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public OptionListModel getValue(Issue issue, Field field) {
        OptionListModel optionListModel = new OptionListModel();
        // The stored value is cast to List unchecked, so null passes through and a non-List value
        // throws ClassCastException.
        optionListModel.setOptionList((List)issue.getCustomFieldValue((CustomField) field));
        optionListModel.setField((CustomField)field);
        // The configuration is resolved per issue, so two issues in different contexts can carry
        // different configurations for the same field.
        optionListModel.setFieldConfig(((CustomField)field).getRelevantConfig(issue));
        return optionListModel;
    }

}

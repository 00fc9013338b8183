/*
 * Reads a custom field's value from an issue as a raw List and packs it into an OptionListModel.
 * The field itself and the field configuration that applies to that particular issue are packed
 * with it.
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

public class SingleSelectValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public OptionListModel getValue(Issue issue, Field field) {
        OptionListModel customFieldModel = new OptionListModel();
        // The cast assumes the stored value is a List; a null value passes through unchanged, and
        // a Field that is not a CustomField makes the cast throw ClassCastException.
        List optionList = (List) issue.getCustomFieldValue((CustomField) field);

        customFieldModel.setOptionList(optionList);
        customFieldModel.setField((CustomField) field);
        // The configuration is resolved per issue, so the same field can carry a different config
        // for different issues.
        customFieldModel.setFieldConfig(((CustomField) field).getRelevantConfig(issue));
        return customFieldModel;
    }
}

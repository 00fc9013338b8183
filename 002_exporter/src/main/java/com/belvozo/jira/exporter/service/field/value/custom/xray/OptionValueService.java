/*
 * Exports a single-choice custom field as the text of its selected option.
 */
package com.belvozo.jira.exporter.service.field.value.custom.xray;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.option.LazyLoadedOption;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.common.TextModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

public class OptionValueService implements ValueService {

    @Override
    public TextModel getValue(Issue issue, Field field) {
        TextModel text = new TextModel();
        LazyLoadedOption value = (LazyLoadedOption) issue.getCustomFieldValue((CustomField) field);
        // An unset field becomes the empty string rather than null; a value that is not a
        // LazyLoadedOption, such as a list of options, throws ClassCastException at the cast
        // above.
        text.set((value == null) ? "" : value.getValue());
        return text;
    }
}

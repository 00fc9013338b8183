/*
 * Copies a multi-valued list custom field from an issue into a ListMultiModel as an untyped List.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.custom.profields.ListMultiModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.List;

public class ListMultiValueService implements ValueService {
    @Override
    public ListMultiModel getValue(Issue issue, Field field) {
        ListMultiModel model = new ListMultiModel();
        // The raw List cast checks only the container, so a wrong element type only fails later
        // where items are read; a null value stays null.
        model.setListItems((List) issue.getCustomFieldValue((CustomField) field));
        return model;
    }
}

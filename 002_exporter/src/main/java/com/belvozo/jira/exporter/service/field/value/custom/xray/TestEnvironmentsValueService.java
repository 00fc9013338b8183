/*
 * Copies a custom field value expected to be a Set into a ListLabelModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.xray;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.custom.xray.ListLabelModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.Set;

public class TestEnvironmentsValueService implements ValueService {

    @Override
    public ListLabelModel getValue(Issue issue, Field field) {
        ListLabelModel list = new ListLabelModel();
        // The raw Set cast checks only the collection type; a List value would throw
        // ClassCastException, and null is stored unchanged.
        list.set((Set) issue.getCustomFieldValue((CustomField) field));
        return list;
    }

}

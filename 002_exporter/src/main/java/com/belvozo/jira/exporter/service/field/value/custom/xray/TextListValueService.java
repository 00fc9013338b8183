/*
 * Copies a custom field value expected to be a List into a ListTextModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.xray;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.custom.xray.ListTextModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.List;

public class TextListValueService implements ValueService {

    @Override
    public ListTextModel getValue(Issue issue, Field field) {
        ListTextModel list = new ListTextModel();
        // The raw cast checks only that the value is a List, not that its elements are strings;
        // null is passed through and a non-List throws ClassCastException.
        list.set((List) issue.getCustomFieldValue((CustomField) field));
        return list;
    }

}

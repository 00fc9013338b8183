/*
 * Reads a list-valued custom field into a ListObjectModel, substituting an empty list when the
 * value cannot be read as a List.
 */
package com.belvozo.jira.exporter.service.field.value.custom.xray;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.custom.xray.ListObjectModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.ArrayList;
import java.util.List;

public class ObjectListValueService implements ValueService {

    @Override
    public ListObjectModel getValue(Issue issue, Field field) {
        ListObjectModel list = new ListObjectModel();
        List<Object> value;
        try {
            // Because generics are erased, this cast checks only that the value is a List; a
            // non-List value throws ClassCastException, caught below, while null passes and is
            // stored as null.
            value = (List<Object>) issue.getCustomFieldValue((CustomField) field);
        } catch (Exception ex) {
            // Also covers any failure raised while reading the field itself.
            value = new ArrayList<Object>();
        }
        list.set(value);
        return list;
    }

}

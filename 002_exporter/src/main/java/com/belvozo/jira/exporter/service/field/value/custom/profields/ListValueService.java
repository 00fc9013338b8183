/*
 * Wraps the single ListItem held by a list-type custom field on an issue in a ListModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.custom.profields.ListModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;
import com.belvozo.jira.profields.api.field.item.list.ListItem;

public class ListValueService implements ValueService {
    @Override
    public ListModel getValue(Issue issue, Field field) {
        ListModel model = new ListModel();
        // ProfieldsValueServiceFactory also routes the list.ext type key here, so those fields
        // must store a ListItem too or this cast throws ClassCastException.
        model.setListItem((ListItem) issue.getCustomFieldValue((CustomField) field));
        return model;
    }
}

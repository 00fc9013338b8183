/*
 * Passes the raw custom field value, of whatever type the field returns, into an ObjectModel
 * without casting or conversion, so no type check can fail here.
 */
package com.belvozo.jira.exporter.service.field.value.custom.xray;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.custom.xray.ObjectModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

public class ObjectValueService implements ValueService {

    @Override
    public ObjectModel getValue(Issue issue, Field field) {
        ObjectModel object = new ObjectModel();
        object.set(issue.getCustomFieldValue((CustomField) field));
        return object;
    }

}

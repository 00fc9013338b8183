/*
 * Wraps a numeric custom field value, expected to be a Double, in a DecimalNumberModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.xray;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.common.DecimalNumberModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

public class NumberValueService implements ValueService {

    @Override
    public DecimalNumberModel getValue(Issue issue, Field field) {
        DecimalNumberModel issueLinkCount = new DecimalNumberModel();
        // The cast requires a Double exactly: a Long or Integer value throws ClassCastException,
        // unlike the string-parsing number reader in the scripted-field package; null is stored as
        // null.
        issueLinkCount.set((Double) issue.getCustomFieldValue((CustomField) field));
        return issueLinkCount;
    }

}

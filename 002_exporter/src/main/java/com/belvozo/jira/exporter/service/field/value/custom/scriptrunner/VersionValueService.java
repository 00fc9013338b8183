/*
 * Copies a version custom field value, expected to be a List of versions, into a VersionModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.scriptrunner;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.VersionModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.List;

public class VersionValueService implements ValueService {

    @Override
    public VersionModel getValue(Issue issue, Field field) {
        VersionModel versionModel = new VersionModel();
        // Only the List type is checked by this raw cast; a single non-List value throws
        // ClassCastException, and null is stored as null.
        versionModel.setVersions((List) issue.getCustomFieldValue((CustomField) field));
        return versionModel;
    }

}

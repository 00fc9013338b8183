/*
 * Indexes project field values by project key, which the base class writes to the value, raw and
 * statistics entries.
 */
package com.belvozo.jira.profields.customfield.field.indexer;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.web.FieldVisibilityManager;

/**
 * An indexer for the project field.
 */
public class ProfieldsCustomFieldProjectIndexer extends AbstractProfieldsCustomFieldIndexer
{
    public ProfieldsCustomFieldProjectIndexer(FieldVisibilityManager fieldVisibilityManager, CustomField customField)
    {
        super(fieldVisibilityManager, customField);
    }

    @Override
    protected String storeValueString(Object value)
    {
        // Values must be projects; any other type throws, and the base indexer catches and logs
        // it.
        Project valueObj = (Project) value;
        return valueObj.getKey();
    }
}

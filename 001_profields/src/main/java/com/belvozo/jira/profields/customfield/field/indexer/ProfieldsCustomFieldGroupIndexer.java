/*
 * Indexes group field values by group name, used for the value, raw and statistics entries alike.
 */
package com.belvozo.jira.profields.customfield.field.indexer;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.web.FieldVisibilityManager;

/**
 * An indexer for the group field.
 */
public class ProfieldsCustomFieldGroupIndexer extends AbstractProfieldsCustomFieldIndexer
{
    public ProfieldsCustomFieldGroupIndexer(FieldVisibilityManager fieldVisibilityManager, CustomField customField)
    {
        super(fieldVisibilityManager, customField);
    }

    protected String storeValueString(Object value)
    {
        // Values must be groups; any other type throws, and the base indexer catches and logs it.
        Group valueObj = (Group) value;
        return valueObj.getName();
    }
}

/*
 * Indexes user field values by user key, which the base class writes to the value, raw and
 * statistics entries.
 */
package com.belvozo.jira.profields.customfield.field.indexer;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.FieldVisibilityManager;

/**
 * An indexer for the user field.
 */
public class ProfieldsCustomFieldUserIndexer extends AbstractProfieldsCustomFieldIndexer
{
    public ProfieldsCustomFieldUserIndexer(FieldVisibilityManager fieldVisibilityManager, CustomField customField)
    {
        super(fieldVisibilityManager, customField);
    }

    protected String storeValueString(Object value)
    {
        // Values must be users; any other type throws, and the base indexer catches and logs it.
        ApplicationUser valueObj = (ApplicationUser) value;
        return valueObj.getKey();
    }
}

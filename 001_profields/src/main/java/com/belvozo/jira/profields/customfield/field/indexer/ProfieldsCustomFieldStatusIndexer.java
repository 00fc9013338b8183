/*
 * Indexes status items by their text, the key the status converter later looks up to rebuild an
 * option; the base class writes it to the value, raw and statistics entries.
 */
package com.belvozo.jira.profields.customfield.field.indexer;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.web.FieldVisibilityManager;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;

/**
 * An indexer for the status option fields.
 */
public class ProfieldsCustomFieldStatusIndexer extends AbstractProfieldsCustomFieldIndexer
{
    public ProfieldsCustomFieldStatusIndexer(FieldVisibilityManager fieldVisibilityManager, CustomField customField)
    {
        super(fieldVisibilityManager, customField);
    }

    protected String storeValueString(Object value)
    {
        return ((StatusItem) value).getText();
    }
}

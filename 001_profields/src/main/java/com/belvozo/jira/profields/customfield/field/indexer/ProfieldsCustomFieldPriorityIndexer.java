/*
 * Indexes priority items by their text, the key the priority converter later looks up to rebuild
 * an option; the base class writes it to the value, raw and statistics entries.
 */
package com.belvozo.jira.profields.customfield.field.indexer;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.web.FieldVisibilityManager;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;

/**
 * An indexer for the priority option fields.
 */
public class ProfieldsCustomFieldPriorityIndexer extends AbstractProfieldsCustomFieldIndexer
{
    public ProfieldsCustomFieldPriorityIndexer(FieldVisibilityManager fieldVisibilityManager, CustomField customField)
    {
        super(fieldVisibilityManager, customField);
    }

    protected String storeValueString(Object value)
    {
        return ((PriorityItem) value).getText();
    }
}

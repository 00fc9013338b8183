/*
 * Indexes list field items by their value and also adds the item text under the same field id, so
 * a search on that id can hit either. The statistics entry joins the value and the parent value
 * with _#_, the form the list converter splits when it turns stored strings back into options.
 */
package com.belvozo.jira.profields.customfield.field.indexer;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.util.dbc.Assertions;
import com.atlassian.jira.web.FieldVisibilityManager;
import com.belvozo.jira.profields.api.field.item.list.ListItem;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * An indexer for the list field.
 */
public class ProfieldsCustomFieldListIndexer extends AbstractProfieldsCustomFieldIndexer
{
    public ProfieldsCustomFieldListIndexer(FieldVisibilityManager fieldVisibilityManager, CustomField customField)
    {
        super(fieldVisibilityManager, Assertions.notNull("customField", customField));
    }

    @Override
    protected void documentField(Document doc, Field.Index indexType, Object value)
    {
        doc.add(new Field(getDocumentFieldId(), storeValueString(value), Field.Store.YES, indexType));
        // A second entry under the same id holds the display text; the raw entry keeps only the
        // value.
        doc.add(new Field(getDocumentFieldId(), storeTextString(value), Field.Store.YES, indexType));
        doc.add(new Field(getDocumentFieldId() + "_raw", storeValueString(value), Field.Store.YES, indexType));
        doc.add(new Field(getDocumentFieldId() + "_sta", storeStatisticsString(value), Field.Store.YES, indexType));
    }

    protected String storeValueString(Object value)
    {
        ListItem listValue = (ListItem) value;
        return listValue.getValue();
    }

    protected String storeStatisticsString(Object value)
    {
        ListItem listValue = (ListItem) value;
        if (listValue.getParentValue() != null)
        {
            // For example value child with parent parent is stored as child_#_parent; an item
            // without a parent stores just child.
            return listValue.getValue() + "_#_" + listValue.getParentValue();
        }
        else
        {
            return listValue.getValue();
        }
    }

    private String storeTextString(Object value)
    {
        ListItem listValue = (ListItem) value;
        return listValue.getText();
    }
}

/*
 * Writes a custom field's value for an issue into a Lucene document, either searchable or only
 * stored. The two entry points differ only in the index mode they pass to addDocumentFields. That
 * method reads the field value, gives each element of a collection its own entries and hands every
 * element to documentField. Subclasses choose each element's string through storeValueString and
 * may give statistics a different one. Any failure is logged and stops indexing the field for that
 * issue, keeping entries already added.
 */
package com.belvozo.jira.profields.customfield.field.indexer;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.index.indexers.impl.AbstractCustomFieldIndexer;
import com.atlassian.jira.util.dbc.Assertions;
import com.atlassian.jira.web.FieldVisibilityManager;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * An abstract indexer for the profields field.
 */
public abstract class AbstractProfieldsCustomFieldIndexer extends AbstractCustomFieldIndexer
{
    private static final Logger LOGGER = Logger.getLogger(AbstractProfieldsCustomFieldIndexer.class);
    private CustomField customField;

    protected AbstractProfieldsCustomFieldIndexer(FieldVisibilityManager fieldVisibilityManager, CustomField customField)
    {
        super(fieldVisibilityManager, Assertions.notNull("customField", customField));
        this.customField = customField;
    }

    @Override
    public void addDocumentFieldsSearchable(Document doc, Issue issue)
    {
        // NOT_ANALYZED_NO_NORMS indexes each whole string as one term, without tokenising or
        // length norms.
        addDocumentFields(doc, issue, Field.Index.NOT_ANALYZED_NO_NORMS);
    }

    @Override
    public void addDocumentFieldsNotSearchable(Document doc, Issue issue)
    {
        // Field.Index.NO keeps the values stored but not searchable.
        addDocumentFields(doc, issue, Field.Index.NO);
    }
    public void addDocumentFields(Document doc, Issue issue, Field.Index indexType)
    {
        try
        {
            Object value;
            value = customField.getValue(issue);
            if (value == null)
            {
                // An empty field adds nothing to the document.
                return;
            }

            if (value instanceof Collection)
            {
                for (Object valueObj : (Collection) value)
                {
                    // For example a field holding two groups adds six entries, three for each
                    // element.
                    documentField(doc, indexType, valueObj);
                }
            }
            else
            {
                documentField(doc, indexType, value);
            }
        }
        catch (Exception ex)
        {
            // Catches any exception, including cast errors when a subclass meets an unexpected
            // value type; the message is logged at warn, the stack trace only at debug.
            LOGGER.warn("Invalid custom field option: " + ex.getMessage());
            LOGGER.debug("Details:", ex);
        }
    }

    protected void documentField(Document doc, Field.Index indexType, Object value)
    {
        // Each value goes under three names: the field id and the id with _raw both hold the value
        // string, and the id with _sta holds the statistics string.
        doc.add(new Field(getDocumentFieldId(), storeValueString(value), Field.Store.YES, indexType));
        doc.add(new Field(getDocumentFieldId() + "_raw", storeValueString(value), Field.Store.YES, indexType));
        doc.add(new Field(getDocumentFieldId() + "_sta", storeStatisticsString(value), Field.Store.YES, indexType));
    }

    protected abstract String storeValueString(Object value);

    protected String storeStatisticsString(Object value)
    {
        // By default statistics use the value string; subclasses override this when grouping needs
        // more detail.
        return storeValueString(value);
    }
}

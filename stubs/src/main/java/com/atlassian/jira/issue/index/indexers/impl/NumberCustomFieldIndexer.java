// Stand-in for Jira's NumberCustomFieldIndexer (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.index.indexers.impl;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.converters.DoubleConverter;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.web.FieldVisibilityManager;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/** Indexes a number custom field in the converter's sortable form. */
public class NumberCustomFieldIndexer extends AbstractCustomFieldIndexer {

    private final DoubleConverter doubleConverter;

    public NumberCustomFieldIndexer(FieldVisibilityManager fieldVisibilityManager, CustomField customField, DoubleConverter doubleConverter) {
        // This stub's base ignores fieldVisibilityManager and always indexes as searchable; Jira's
        // base picks the not-searchable form for hidden fields.
        super(fieldVisibilityManager, customField);
        this.doubleConverter = doubleConverter;
    }

    @Override
    public void addDocumentFieldsSearchable(Document doc, Issue issue) {
        add(doc, issue, Field.Index.NOT_ANALYZED_NO_NORMS);
    }

    @Override
    public void addDocumentFieldsNotSearchable(Document doc, Issue issue) {
        add(doc, issue, Field.Index.NO);
    }

    private void add(Document doc, Issue issue, Field.Index index) {
        Object value = customField.getValue(issue);
        if (value != null) {
            doc.add(new Field(getDocumentFieldId(), doubleConverter.getStringForLucene(value.toString()), Field.Store.YES, index));
        }
    }
}

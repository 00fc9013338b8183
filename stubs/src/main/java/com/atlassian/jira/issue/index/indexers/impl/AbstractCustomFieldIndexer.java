// Stand-in for Jira's AbstractCustomFieldIndexer (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.index.indexers.impl;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.index.indexers.FieldIndexer;
import com.atlassian.jira.web.FieldVisibilityManager;

import org.apache.lucene.document.Document;

/** Base indexer for a custom field; the document field is named after the custom field id. */
public abstract class AbstractCustomFieldIndexer implements FieldIndexer {

    protected final CustomField customField;

    protected AbstractCustomFieldIndexer(FieldVisibilityManager fieldVisibilityManager, CustomField customField) {
        this.customField = customField;
    }

    public String getDocumentFieldId() {
        return customField.getId();
    }

    @Override
    public void addIndex(Document doc, Issue issue) {
        // Always searchable here, unlike Jira, which checks field visibility first.
        addDocumentFieldsSearchable(doc, issue);
    }

    public abstract void addDocumentFieldsSearchable(Document doc, Issue issue);

    public abstract void addDocumentFieldsNotSearchable(Document doc, Issue issue);
}

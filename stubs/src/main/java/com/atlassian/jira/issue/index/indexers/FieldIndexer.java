// Stand-in for Jira's FieldIndexer (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.index.indexers;

import com.atlassian.jira.issue.Issue;

import org.apache.lucene.document.Document;

/** Adds a field's values of an issue to its index document. */
public interface FieldIndexer {

    void addIndex(Document doc, Issue issue);
}

// Stand-in for Jira's SearcherInformation (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search.searchers.information;

import com.atlassian.jira.issue.index.indexers.FieldIndexer;

import java.util.List;

public interface SearcherInformation<T> {

    String getId();

    /** The indexers that put the searched field's values into an issue's index document. */
    List<FieldIndexer> getRelatedIndexers();
}

// Stand-in for Jira's CustomFieldSearcherInformation (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.searchers.information;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.index.indexers.FieldIndexer;
import com.atlassian.jira.issue.search.searchers.information.SearcherInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class CustomFieldSearcherInformation implements SearcherInformation<CustomField> {

    private final String id;
    private final List<FieldIndexer> indexers;

    /**
     * Drops nameKey and fieldReference, which Jira's class keeps to return the name key and field.
     */
    public CustomFieldSearcherInformation(String id, String nameKey, List<? extends FieldIndexer> indexers,
                                          AtomicReference<CustomField> fieldReference) {
        this.id = id;
        this.indexers = new ArrayList<>(indexers);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public List<FieldIndexer> getRelatedIndexers() {
        return indexers;
    }
}

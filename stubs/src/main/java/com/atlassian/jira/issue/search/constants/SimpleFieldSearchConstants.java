// Stand-in for Jira's SimpleFieldSearchConstants (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search.constants;

import com.atlassian.jira.issue.search.ClauseNames;

/** The index field and JQL names of a system field. */
public class SimpleFieldSearchConstants {

    private final String indexField;
    private final ClauseNames jqlClauseNames;

    public SimpleFieldSearchConstants(String indexField, ClauseNames jqlClauseNames) {
        this.indexField = indexField;
        this.jqlClauseNames = jqlClauseNames;
    }

    public String getIndexField() {
        return indexField;
    }

    public ClauseNames getJqlClauseNames() {
        return jqlClauseNames;
    }
}

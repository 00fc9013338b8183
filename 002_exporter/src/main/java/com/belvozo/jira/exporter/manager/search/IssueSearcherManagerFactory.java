/*
 * Builds an issue search pager bound to the given export data.
 */
package com.belvozo.jira.exporter.manager.search;

import com.belvozo.jira.exporter.model.ExportData;

public interface IssueSearcherManagerFactory {
    public IssueSearcherManager getInstance(ExportData data);
}

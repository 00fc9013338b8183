/*
 * Creates a new IssueSearcherManagerImpl on each call, so every export gets its own paging
 * position and cached total.
 */
package com.belvozo.jira.exporter.manager.search;

import com.belvozo.jira.exporter.model.ExportData;

public class IssueSearcherManagerFactoryImpl implements IssueSearcherManagerFactory {

    @Override
    public IssueSearcherManager getInstance(ExportData data) {
        return new IssueSearcherManagerImpl(data);
    }

}

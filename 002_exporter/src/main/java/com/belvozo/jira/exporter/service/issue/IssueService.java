package com.belvozo.jira.exporter.service.issue;

import com.atlassian.jira.issue.search.SearchResults;
import com.belvozo.jira.exporter.model.ExportData;

/**
 * Runs the export search described by the export request.
 */
public interface IssueService {

    /**
     * Search issues using query and query options
     * @param exportData
     * @return SearchResults
     */
    SearchResults search(ExportData exportData);
}

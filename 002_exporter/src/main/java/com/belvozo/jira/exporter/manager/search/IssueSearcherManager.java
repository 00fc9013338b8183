/*
 * Pages through an export's issues: reset to the start, test for more, fetch the next batch, and
 * return the export data.
 */
package com.belvozo.jira.exporter.manager.search;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.model.ExportData;

import java.util.List;

public interface IssueSearcherManager {
    void resetSearch() throws Exception;

    List<Issue> nextIssues() throws Exception;

    boolean hasNext() throws Exception;

    ExportData getExportData();
}

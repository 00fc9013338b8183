package com.belvozo.jira.exporter.service.search;

import com.atlassian.jira.issue.search.SearchResults;
import com.belvozo.jira.exporter.model.ExportData;

/**
 * The {@link IssueSearcherService} is interface for Issue searcher service.
 * 
 */
public interface IssueSearcherService {

  /**
   * Method to search issues by jql or filter.
   * 
   * @param data
   *          The {@link ExportData} object
   * @param offset
   *          Start to bring issues
   * @param total
   *          Total max to bring issues
   * @return SearchResult, or null if the search failed
   */
  SearchResults search(ExportData data, int offset, int total);

}

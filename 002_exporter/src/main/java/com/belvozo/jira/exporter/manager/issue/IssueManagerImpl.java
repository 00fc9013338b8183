/*
 * Runs the issue search through the injected service, then keeps or drops each hit by its key
 * according to the export data's all flag and unselected list. If reading the search results
 * fails, the error is logged and the search returns an empty list.
 */
package com.belvozo.jira.exporter.manager.issue;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.search.SearchResults;
import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.service.issue.IssueService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IssueManagerImpl implements IssueManager {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private IssueService issueService;

    public IssueManagerImpl(IssueService issueService) {
        this.issueService = issueService;
    }

    /**
     * Service for searching issues
     * Filter the unselected issues
     * @param data Export filter
     * @return List of searched data with unselected filter
     */
    @Override
    public List<Issue> search(ExportData data) {
        SearchResults searchResults = this.issueService.search(data);
        List<Issue> issues = getIssues(searchResults);
        List<Issue> selectedIssues = new ArrayList<Issue>();
        // Wraps the unselected keys so contains can be used, so getUnselected must not return
        // null.
        List<String> unselectedIssues = Arrays.asList(data.getUnselected());
        for(Issue issue: issues) {
            // With isAll true the keys are excluded; with it false only they are kept. For
            // example, with hits A-1 and A-2 and unselected [A-2], all gives [A-1] and not-all
            // gives [A-2].
            if (
                    (data.isAll() && !unselectedIssues.contains(issue.getKey())) ||
                    (!data.isAll() && unselectedIssues.contains(issue.getKey()))) {
                selectedIssues.add(issue);
            }
        }
        return selectedIssues;
    }

    private List<Issue> getIssues(SearchResults searchResults){
        // Any exception from getResults is swallowed here, so the caller cannot tell a failed read
        // from a search with no hits.
        try {
            return  searchResults.getResults();
        } catch (Exception e) {
            log.error(e.getMessage());
            return new ArrayList<>();
        }
    }

}

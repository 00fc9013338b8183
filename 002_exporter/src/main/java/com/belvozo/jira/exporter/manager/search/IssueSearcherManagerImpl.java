/*
 * Walks the issues matched by an export's search in pages of 1000, and filters each page against
 * the export's selection list and an optional configured issue limit. The search and configuration
 * services are looked up from the OSGi container in the constructor. Every public method except
 * getExportData first runs checkState, which fetches the total hit count once. After that, index
 * holds the offset of the next page. Callers loop on hasNext and nextIssues, and resetSearch
 * restarts from offset 0 while keeping the cached total.
 */
package com.belvozo.jira.exporter.manager.search;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.search.SearchResults;
import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.service.configuration.ConfigurationService;
import com.belvozo.jira.exporter.service.search.IssueSearcherService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IssueSearcherManagerImpl implements IssueSearcherManager {
    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Page size passed to every search; index also advances by this amount after each page,
     * however many issues were kept.
     */
    private static final int MAX_ISSUES = 1000;
    private IssueSearcherService issueSearcherService;
    private ConfigurationService configurationService;
    private int index = 0;
    /**
     * Total hits reported by the search; null until checkState first runs.
     */
    private Integer total = null;

    private ExportData data = null;

    public IssueSearcherManagerImpl(ExportData data) {
        this.data = data;
        issueSearcherService = ComponentAccessor.getOSGiComponentInstanceOfType(IssueSearcherService.class);
        configurationService = ComponentAccessor.getOSGiComponentInstanceOfType(ConfigurationService.class);
    }

    @Override
    public void resetSearch() throws Exception {
        checkState();
        index = 0;
    }

    @Override
    public boolean hasNext() throws Exception {
        checkState();
        // False once the offset reaches the total or the offset alone meets the issue limit; for
        // example, a total of 2500 gives true at offsets 0, 1000 and 2000.
        return (total != null && index < total && !isLimitExceeded(index));
    }

    @Override
    public List<Issue> nextIssues() throws Exception {
        List<Issue> selectedIssues = new ArrayList<>();
        checkState();
        // Returns null once paging is past the total or the limit; otherwise one page is fetched
        // and filtered.
        if (total == null || (index < total && !isLimitExceeded(index))) {
            SearchResults searchResults = issueSearcherService.search(data, index, MAX_ISSUES);
            List<Issue> issues = getIssues(searchResults);
            List<String> unselectedIssues = Arrays.asList(data.getUnselected());

            for (Issue issue : issues) {
                // Earlier page offsets plus the issues kept so far count against the limit; with a
                // limit of 1500, on the second page (index 1000) the loop stops after keeping 500.
                if (isLimitExceeded(index + selectedIssues.size())) {
                    break;
                }

                // With isAll set, the unselected keys are exclusions; without it, the same list
                // names the only issues to keep.
                if ((data.isAll() && !unselectedIssues.contains(issue.getKey())) ||
                        (!data.isAll() && unselectedIssues.contains(issue.getKey()))) {
                    selectedIssues.add(issue);
                }
            }

            // Advances by the full page size even when fewer issues were kept or the loop stopped
            // early.
            updateState();
            return selectedIssues;
        }
        return null;
    }

    /**
     * The total is fetched only on the first call and then cached for the life of this instance.
     */
    private void checkState() throws Exception {
        if (data == null) {
            throw new Exception("Search may be initialized before it can be used");
        } else if (total == null) {
            updateTotal();
        }
    }

    private void updateTotal() {
        SearchResults searchResults = issueSearcherService.search(data, index, MAX_ISSUES);
        // A null result counts as zero hits, which makes hasNext false.
        total = (searchResults == null) ? 0 : searchResults.getTotal();
    }

    private void updateState() {
        index += MAX_ISSUES;
    }

    private boolean isLimitExceeded(long num) {
        Long limit = configurationService.getIssueLimit();
        // A null or zero limit means no limit; otherwise the limit is reached once num equals it.
        return limit != null && limit != 0 && limit <= num;
    }

    private List<Issue> getIssues(SearchResults searchResults) {
        // Any exception, including the NullPointerException from a null result, is logged and
        // yields an empty page, so paging continues.
        try {
            return searchResults.getResults();
        }
        catch (Exception e) {
            log.error(e.getMessage());
            return new ArrayList<>();
        }
    }

    @Override
    public ExportData getExportData() {
        return data;
    }
}

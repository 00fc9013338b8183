/*
 * Counts the query's matches, then fetches them page by page through the search service and hands
 * each page to an IssueCollectorResult, which forwards every issue to the collectors. Page size
 * comes from Jira's jira.search.views.default.max property, and falls back to 1000 when that
 * cannot be read or parsed.
 */
package com.belvozo.jira.profields.collector;

import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.query.Query;

import java.util.List;

import org.apache.log4j.Logger;

public class IssueIteratorImpl implements IssueIterator {

    private static final Integer DEFAULT_MAX_LIMIT = 1000;

    private final SearchService searchService;
    private final Integer itemsPerPage;
    private Logger logger = Logger.getLogger(this.getClass());

    public IssueIteratorImpl(SearchService searchService, ApplicationProperties applicationProperties) {
        this.searchService = searchService;
        // Read once here, so the page size stays fixed for this instance's lifetime.
        this.itemsPerPage = getJiraSearchViewsDefaultMax(applicationProperties);
        assert this.itemsPerPage > 0;
    }

    private Integer getJiraSearchViewsDefaultMax(ApplicationProperties applicationProperties) {
        try {
            String max = applicationProperties.getDefaultBackedString("jira.search.views.default.max");
            return Integer.parseInt(max);
        } catch (Exception ex) {
            logger.error("Could not retrieve the [jira.search.views.default.max] jira property, setting "
                    + DEFAULT_MAX_LIMIT + " as max limit.");
        }

        return DEFAULT_MAX_LIMIT;
    }

    @Override
    public IssueCollectorResult collect(ApplicationUser applicationUser, Query query, IssueFieldCollector... issueFieldCollectors) {
        IssueCollectorResult issueCollectorResult = new IssueCollectorResult(issueFieldCollectors);
        Integer pagerStart = 0;
        try {
            Long issueCount = resultsCount(applicationUser, query);
            // Worked example: with 2500 matches and 1000 per page, pages start at 0, 1000 and
            // 2000, and the loop ends when pagerStart reaches 3000. A count of 0 skips fetching
            // entirely.
            while (pagerStart < issueCount) {
                List<Issue> issues = getIssues(applicationUser, query, pagerStart);
                issueCollectorResult.addIssues(issues);
                pagerStart = pagerStart + this.itemsPerPage;
            }
        } catch (Exception se) {
            // Any failure, whether in counting, fetching or a collector, stops paging and is
            // recorded on the result. Issues already collected are kept, so callers must check for
            // errors.
            issueCollectorResult.addError(se);
        }
        return issueCollectorResult;
    }

    private long resultsCount(ApplicationUser applicationUser, Query query) throws SearchException {
        return searchService.searchCount(applicationUser, query);
    }

    private List<Issue> getIssues(ApplicationUser applicationUser, Query query, Integer pagerStart) throws SearchException {
        PagerFilter pager = new PagerFilter<Issue>(pagerStart, this.itemsPerPage);
        return searchService.search(applicationUser, query, pager).getIssues();
    }
}

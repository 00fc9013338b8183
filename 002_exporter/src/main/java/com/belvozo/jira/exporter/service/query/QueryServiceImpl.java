/*
 * Turns JQL text or a saved filter into Jira Query objects for a given user, and edits JQL strings
 * before they are parsed. tweakJQL uses addCondition to AND an issue-key restriction into an
 * export's JQL. getFromJQL scrubs its input with replaceNonBreakingSpace before asking
 * SearchService to parse it.
 */
package com.belvozo.jira.exporter.service.query;

import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.query.Query;
import com.belvozo.jira.exporter.model.ExportData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryServiceImpl implements QueryService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private final SearchService searchService;
    private final SearchRequestService searchRequestService;

    public QueryServiceImpl(SearchService searchService, SearchRequestService searchRequestService) {
        this.searchService = searchService;
        this.searchRequestService = searchRequestService;
    }

    @Override
    public Query getFromJQL(ApplicationUser appUser, String jql) throws SearchException {
        // Parsing is done as appUser; an invalid result becomes a SearchException with no message,
        // so callers learn only that parsing failed, not why.
        SearchService.ParseResult parseQuery = searchService.parseQuery(appUser, replaceNonBreakingSpace(jql));

        if (!parseQuery.isValid()) throw new SearchException();

        return parseQuery.getQuery();
    }

    @Override
    public Query getFromFilter(ApplicationUser appUser, Long filterId) {
        // The filter is fetched through a service context built for appUser, and its stored Query
        // is returned as is.
        final SearchRequest filter = searchRequestService.getFilter(new JiraServiceContextImpl(appUser), filterId);

        return filter.getQuery();
    }

    @Override
    public String addCondition(String jql, String condition, String keyword) {
        // Function: Add "condition" to the "jql" taking care of the presence or not of the "keyword ORDER BY" sequences.

        String[] jqlArray = jql.trim().split(jql.contains("ORDER BY") ? "ORDER BY" : "ORDER BY".toLowerCase());

        if (jqlArray[0].trim().equals("")) {
            // case 1:
            //  "" + cond = "cond"
            jqlArray[0] = condition;
        } else {
            // case 2:
            //  jqlArray has one or two values
            //  one:
            //      "cond" -> "cond keyword cond2"
            //  two:
            //      "cond" ORDER BY "cond" -> "cond keyword cond2" ORDER BY "cond"
            jqlArray[0] = jqlArray[0] + " " + keyword + " " + condition;
        }

        // Example: jql "project = A ORDER BY key", condition "issue IN (A-1)", keyword "AND"
        // splits into "project = A " and " key" and rejoins as "project = A  AND issue IN (A-1)
        // ORDER BY  key"; only all-upper or all-lower ORDER BY is split on.
        return String.join(" ORDER BY ", jqlArray).trim();
    }

    @Override
    public void tweakJQL(ExportData exportData) {
        String[] issueKeys = exportData.getUnselected();

        // With no unselected keys the JQL is left untouched; getUnselected must not return null.
        if (issueKeys.length > 0) {

            // When isAll is true the listed keys are excluded, otherwise the export is limited to
            // them; e.g. isAll true with A-1 and A-2 gives "issue NOT IN (A-1, A-2)".
            String condition = "issue "
                                + (exportData.isAll()?	"NOT IN" : "IN")
                                + " (" + String.join(", ", issueKeys) + ")";
            // The condition goes in ahead of any ORDER BY clause, and the result replaces the
            // export's JQL in place.
            exportData.setJql(addCondition(exportData.getJql(), condition, "AND") );
        }
    }

    /**
     * Strips U+FFFD replacement characters and turns each literal "&nbsp;" into the six-character
     * text backslash-u-00A0 rather than a space, unlike clean.
     */
    private String replaceNonBreakingSpace(String jql) {
        return jql
                .replace("\uFFFD", "")
                .replace("&nbsp;", "\\u00A0");
    }

    /**
     * Same scrub as the parser path, except "&nbsp;" becomes a plain space, giving readable JQL
     * text.
     */
    @Override
    public String clean(String jql) {
        return jql
                .replace("\uFFFD", "")
                .replace("&nbsp;", " ");
    }

}

// Stand-in for Jira's SearchService (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc.issue.search;

import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.query.Query;

import java.util.Collection;
import java.util.Collections;

public interface SearchService {

    ParseResult parseQuery(ApplicationUser searcher, String query);

    SearchResults search(ApplicationUser searcher, Query query, PagerFilter pager) throws SearchException;

    long searchCount(ApplicationUser searcher, Query query) throws SearchException;

    /** The outcome of parsing a JQL string: the query, or the errors that made it invalid. */
    final class ParseResult {

        private final Query query;
        private final Collection<String> errorMessages;

        public ParseResult(Query query, Collection<String> errorMessages) {
            this.query = query;
            this.errorMessages = errorMessages == null ? Collections.<String>emptyList() : errorMessages;
        }

        public Query getQuery() {
            return query;
        }

        public boolean isValid() {
            return errorMessages.isEmpty();
        }
    }
}

// Stand-in for Jira's SearchException (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search;

public class SearchException extends Exception {

    public SearchException() {
    }

    public SearchException(String message) {
        super(message);
    }
}

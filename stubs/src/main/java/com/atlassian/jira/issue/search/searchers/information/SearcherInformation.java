// Stand-in for Jira's SearcherInformation (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search.searchers.information;

public interface SearcherInformation<T> {

    String getId();
}

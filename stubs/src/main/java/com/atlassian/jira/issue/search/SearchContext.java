// Stand-in for Jira's SearchContext (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search;

public interface SearchContext {
}

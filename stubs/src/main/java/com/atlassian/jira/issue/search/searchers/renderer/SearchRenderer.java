// Stand-in for Jira's SearchRenderer (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search.searchers.renderer;

public interface SearchRenderer {
}

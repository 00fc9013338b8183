// Stand-in for Jira's SearchInputTransformer (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search.searchers.transformer;

public interface SearchInputTransformer {
}

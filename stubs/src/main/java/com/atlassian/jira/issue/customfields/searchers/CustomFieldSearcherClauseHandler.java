// Stand-in for Jira's CustomFieldSearcherClauseHandler (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.searchers;

public interface CustomFieldSearcherClauseHandler {
}

// Stand-in for Jira's ClauseContextFactory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.context;

public interface ClauseContextFactory {
}

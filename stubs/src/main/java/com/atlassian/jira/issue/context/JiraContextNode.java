// Stand-in for Jira's JiraContextNode (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.context;

public interface JiraContextNode extends IssueContext {
}

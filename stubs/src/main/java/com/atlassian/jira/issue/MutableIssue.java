// Stand-in for Jira's MutableIssue (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue;

public interface MutableIssue extends Issue {
}

// Stand-in for Jira's RemoteIssueLink (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.link;

public interface RemoteIssueLink {

    String getUrl();
}

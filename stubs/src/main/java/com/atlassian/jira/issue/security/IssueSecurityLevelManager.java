// Stand-in for Jira's IssueSecurityLevelManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.security;

public interface IssueSecurityLevelManager {

    String getIssueSecurityName(Long securityLevelId);
}

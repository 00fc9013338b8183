// Stand-in for Jira's GlobalIssueContext (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.context;

/** The context covering every project and issue type. */
public final class GlobalIssueContext implements JiraContextNode {

    private static final GlobalIssueContext INSTANCE = new GlobalIssueContext();

    private GlobalIssueContext() {
    }

    public static JiraContextNode getInstance() {
        return INSTANCE;
    }
}

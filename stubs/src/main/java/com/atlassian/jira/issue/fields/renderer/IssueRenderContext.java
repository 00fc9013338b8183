// Stand-in for Jira's IssueRenderContext (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.renderer;

import com.atlassian.jira.issue.Issue;

/** The issue a piece of text is rendered for. */
public class IssueRenderContext {

    private final Issue issue;

    public IssueRenderContext(Issue issue) {
        this.issue = issue;
    }

    public Issue getIssue() {
        return issue;
    }
}

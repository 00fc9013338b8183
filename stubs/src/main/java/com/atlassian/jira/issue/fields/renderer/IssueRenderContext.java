// Stand-in for Jira's IssueRenderContext (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.renderer;

import com.atlassian.jira.issue.Issue;

/** The issue a piece of text is rendered for; the stand-in's renderers do not read it. */
public class IssueRenderContext {

    public IssueRenderContext(Issue issue) {
    }
}

// Stand-in for Jira's JiraRendererPlugin (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.renderer;

/** Renders wiki or plain text for display. */
public interface JiraRendererPlugin {

    String render(String value, IssueRenderContext context);
}

// Stand-in for Jira's RendererManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.fields.renderer.JiraRendererPlugin;

public interface RendererManager {

    JiraRendererPlugin getRendererForType(String rendererType);
}

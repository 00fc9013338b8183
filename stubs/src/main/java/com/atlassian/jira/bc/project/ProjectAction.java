// Stand-in for Jira's ProjectAction (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc.project;

/** What a user means to do with a project, for permission checks. */
public enum ProjectAction {
    VIEW_ISSUES
}

// Stand-in for Jira's ProjectResolver (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.resolver;

import com.atlassian.jira.project.ProjectManager;

public class ProjectResolver {

    public ProjectResolver(ProjectManager projectManager) {
    }
}

// Stand-in for Jira's ProjectDeletedEvent (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.event;

import com.atlassian.jira.project.Project;

/** Published once a project has been deleted. */
public class ProjectDeletedEvent {

    private final Project project;

    public ProjectDeletedEvent(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }
}

// Stand-in for Jira's ProjectCreatedEvent (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.event;

/** Published once a project has been created. */
public class ProjectCreatedEvent {

    private final Long id;

    public ProjectCreatedEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}

package com.belvozo.jira.profields.impl.project;

/**
 * A project role built by the plugin itself rather than read from Jira, used for the "nobody"
 * role: id, name and description are fixed at construction.
 */
public class ProjectRole implements com.atlassian.jira.security.roles.ProjectRole {

    private final Long id;
    private final String name;
    private final String description;

    /**
     * Nothing is looked up in Jira. The role holds exactly the values passed here, and none of
     * them is checked.
     */
    public ProjectRole(Long id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

}

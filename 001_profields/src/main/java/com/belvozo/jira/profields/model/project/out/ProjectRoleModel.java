/*
 * Read-only JAXB view of a Jira project role exposing its id, name and description, each read from
 * the wrapped role when serialized; a null role makes every getter throw.
 */
package com.belvozo.jira.profields.model.project.out;

import com.atlassian.jira.security.roles.ProjectRole;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ProjectRoleModel {

    private ProjectRole projectRole;

    public ProjectRoleModel(ProjectRole projectRole) {
        this.projectRole = projectRole;
    }

    @XmlElement
    public Long getId() {
        return projectRole.getId();
    }

    @XmlElement
    public String getName() {
        return projectRole.getName();
    }

    @XmlElement
    public String getDescription() {
        return projectRole.getDescription();
    }

}

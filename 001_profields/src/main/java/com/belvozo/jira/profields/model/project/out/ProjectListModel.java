package com.belvozo.jira.profields.model.project.out;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Embedded part of a project page: the project models of that page, under "projects".
 */
@XmlRootElement
public class ProjectListModel {

    private List<ProjectModel> projects;

    public ProjectListModel(List<ProjectModel> projects) {
        this.projects = projects;
    }

    /**
     * Serialized under "projects". The list is kept by reference, so later changes to it show in
     * the output.
     */
    @XmlElement(name = "projects")
    public List<ProjectModel> getProjects() {
        return projects;
    }

}

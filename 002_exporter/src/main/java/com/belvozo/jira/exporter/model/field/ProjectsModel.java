package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.project.Project;

import java.util.List;

/**
 * Holds the projects of a multi-project field; the list may be null.
 */
public class ProjectsModel extends FieldModel {
	/**
	 * Null and an empty list are not made the same here, so readers must check both.
	 */
	private List<Project> projects;

	public List<Project> getProjects() {
		return projects;
	}

	public void setProjects(List<Project> projects) {
		this.projects = projects;
	}
}

package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.project.Project;

/**
 * Holds the Jira project object itself; null when unset.
 */
public class ProjectModel extends FieldModel {
	/**
	 * Stored as given; an empty field leaves it null.
	 */
	private Project project;

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}

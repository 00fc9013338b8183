/*
 * Field model carrying an issue's list of Jira project components, stored as passed to the setter
 * and null until set.
 */
package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.bc.project.component.ProjectComponent;

import java.util.List;

public class ComponentModel extends FieldModel {
	private List<ProjectComponent> components;

	public List<ProjectComponent> getComponents() {
		return components;
	}

	public void setComponents(List<ProjectComponent> components) {
		this.components = components;
	}
}

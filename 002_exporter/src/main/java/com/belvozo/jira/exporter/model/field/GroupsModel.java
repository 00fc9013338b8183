package com.belvozo.jira.exporter.model.field;

import com.atlassian.crowd.embedded.api.Group;

import java.util.List;

/**
 * Holds the groups of a multi-group field; the list is stored by reference and may be null.
 */
public class GroupsModel extends FieldModel {
	private List<Group> groups;

	public List<Group> getGroups() {
		return groups;
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}
}

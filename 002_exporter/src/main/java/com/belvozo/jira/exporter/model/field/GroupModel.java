package com.belvozo.jira.exporter.model.field;

import com.atlassian.crowd.embedded.api.Group;

/**
 * Holds a single group; null when the field is empty.
 */
public class GroupModel extends FieldModel {
	/**
	 * Stored as given; an empty field leaves it null.
	 */
	private Group group;

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}
}

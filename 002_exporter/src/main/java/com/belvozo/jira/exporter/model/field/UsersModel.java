package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.user.ApplicationUser;

import java.util.List;

/**
 * Holds the users of a multi-user field; the list may be null.
 */
public class UsersModel extends FieldModel {
	/**
	 * Null and an empty list are not made the same here, so readers must check both.
	 */
	private List<ApplicationUser> users;

	public List<ApplicationUser> getUsers() {
		return users;
	}

	public void setUsers(List<ApplicationUser> users) {
		this.users = users;
	}
}

package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.user.ApplicationUser;

/**
 * Holds a user, plus a default name shown in Excel and PDF when the user is null (e.g.
 * "Unassigned").
 */
public class UserModel extends FieldModel {
	private ApplicationUser user;
	/**
	 * Kept apart from user, so setting a user does not clear it.
	 */
	private String defaultName;

	public ApplicationUser getUser() {
		return user;
	}

	public void setUser(ApplicationUser user) {
		this.user = user;
	}

	public String getDefaultName() {
		return defaultName;
	}

	public void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
	}
}

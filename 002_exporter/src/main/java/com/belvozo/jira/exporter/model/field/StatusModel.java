package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.issue.status.Status;

/**
 * Holds the Jira status object itself; null when unset.
 */
public class StatusModel extends FieldModel {
	/**
	 * Stored as given; an empty field leaves it null.
	 */
	private Status status;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}

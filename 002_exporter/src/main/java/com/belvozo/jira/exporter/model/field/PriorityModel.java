package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.issue.priority.Priority;

/**
 * Holds the Jira priority object itself; null when the issue has none.
 */
public class PriorityModel extends FieldModel {
	/**
	 * Stored as given; an issue without a priority leaves it null.
	 */
	private Priority priority;

	public Priority getPriority() {
		return priority;
	}

	public void setPriority(Priority priority) {
		this.priority = priority;
	}
}

package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.issue.Issue;

import java.util.List;

/**
 * Holds the sub-task issues; the list is stored by reference and may be null.
 */
public class SubtaskModel extends FieldModel {
	private List<Issue> subtasks;

	public List<Issue> getSubtasks() {
		return subtasks;
	}

	public void setSubtasks(List<Issue> subtasks) {
		this.subtasks = subtasks;
	}
}

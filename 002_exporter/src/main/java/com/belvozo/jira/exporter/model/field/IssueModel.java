package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.issue.Issue;

/**
 * Holds a single linked issue, such as the epic of an epic link; null when unset.
 */
public class IssueModel extends FieldModel {
	/**
	 * Stored as given; an empty field leaves it null.
	 */
	private Issue issue;

	public Issue getIssue() {
		return issue;
	}

	public void setIssue(Issue issue) {
		this.issue = issue;
	}
}

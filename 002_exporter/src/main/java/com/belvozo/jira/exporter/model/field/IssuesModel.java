package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.issue.Issue;

import java.util.List;

/**
 * Holds the issues of an issue picker field; the list may contain null entries.
 */
public class IssuesModel extends FieldModel {
	/**
	 * The setter does not filter out null entries, so readers must skip them.
	 */
	private List<Issue> issues;

	public List<Issue> getIssues() {
		return issues;
	}

	public void setIssues(List<Issue> issues) {
		this.issues = issues;
	}
}

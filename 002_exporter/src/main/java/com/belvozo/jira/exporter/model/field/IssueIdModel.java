package com.belvozo.jira.exporter.model.field;

/**
 * Holds the issue id; left null for subtasks.
 */
public class IssueIdModel extends FieldModel {
	/**
	 * Long rather than long, so a missing id can stay null instead of reading as 0.
	 */
	private Long issueId;

	public Long getIssueId() {
		return issueId;
	}

	public void setIssueId(Long issueId) {
		this.issueId = issueId;
	}
}

/*
 * Field model holding the numeric id of a parent issue, null when unset.
 */
package com.belvozo.jira.exporter.model.field;

public class ParentIssueIdModel extends FieldModel {
	private Long parentIssueId;

	public Long getParentIssueId() {
		return parentIssueId;
	}

	public void setParentIssueId(Long parentIssueId) {
		this.parentIssueId = parentIssueId;
	}
}

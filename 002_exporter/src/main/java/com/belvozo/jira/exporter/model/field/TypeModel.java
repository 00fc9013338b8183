/*
 * Field model wrapping the Jira IssueType of an issue, null until set.
 */
package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.issue.issuetype.IssueType;

public class TypeModel extends FieldModel {
	private IssueType type;

	public IssueType getType() {
		return type;
	}

	public void setType(IssueType type) {
		this.type = type;
	}
}

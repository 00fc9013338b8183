package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.issue.attachment.Attachment;

import java.util.List;

/**
 * Holds the issue attachments together with the project and issue keys, which CSV uses to build
 * each file path.
 */
public class AttachmentModel extends FieldModel {
	/**
	 * Null until set.
	 */
	private List<Attachment> attachments;
	private String projectKey;
	private String issueKey;

	public List<Attachment> getAttachments() {
		return attachments;
	}

	/**
	 * The caller's list is kept by reference, so later changes to it show here.
	 */
	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}

	/**
	 * Both keys must be set before CSV builds paths from them.
	 */
	public String getProjectKey() {
		return projectKey;
	}

	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}

	public String getIssueKey() {
		return issueKey;
	}

	public void setIssueKey(String issueKey) {
		this.issueKey = issueKey;
	}
}

/*
 * Field model wrapping an issue's list of Jira RemoteIssueLink objects, stored as passed and null
 * until set.
 */
package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.issue.link.RemoteIssueLink;

import java.util.List;

public class RemoteLinkModel extends FieldModel {
	private List<RemoteIssueLink> remotelinks;

	public List<RemoteIssueLink> getRemotelinks() {
		return remotelinks;
	}

	public void setRemotelinks(List<RemoteIssueLink> remotelinks) {
		this.remotelinks = remotelinks;
	}
}

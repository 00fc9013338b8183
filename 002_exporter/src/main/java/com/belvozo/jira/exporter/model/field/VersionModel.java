package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.project.version.Version;

import java.util.List;

/**
 * Holds fix or affected versions; the list is stored by reference and may be null.
 */
public class VersionModel extends FieldModel {
	/**
	 * Null and an empty list are not made the same here, so readers must check both.
	 */
	private List<Version> versions;

	public List<Version> getVersions() {
		return versions;
	}

	public void setVersions(List<Version> versions) {
		this.versions = versions;
	}
}

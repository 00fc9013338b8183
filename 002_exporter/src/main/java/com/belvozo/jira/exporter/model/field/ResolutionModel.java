/*
 * Field model pairing a Jira Resolution with a separate default name string; the two are set
 * independently, so either may be null while the other is present.
 */
package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.issue.resolution.Resolution;

public class ResolutionModel extends FieldModel {
	private Resolution resolution;
	private String defaultName;

	public Resolution getResolution() {
		return resolution;
	}

	public void setResolution(Resolution resolution) {
		this.resolution = resolution;
	}

	public String getDefaultName() {
		return defaultName;
	}

	public void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
	}
}

package com.belvozo.jira.exporter.model.field;

/**
 * Holds the issue summary text; null when unset.
 */
public class SummaryModel extends FieldModel {
	private String summary;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}

package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.issue.label.Label;

import java.util.List;

/**
 * Holds the issue labels; the list is stored by reference and may be null.
 */
public class LabelModel extends FieldModel {
	/**
	 * Null and an empty list are not made the same here, so readers must check both.
	 */
	private List<Label> labels;

	public List<Label> getLabels() {
		return labels;
	}

	public void setLabels(List<Label> labels) {
		this.labels = labels;
	}
}

package com.belvozo.jira.exporter.model.field;

/**
 * Holds an issue key, such as the issue's own key or its parent's; null when unset.
 */
public class KeyModel extends FieldModel {
	/**
	 * Stored as given; an empty field leaves it null.
	 */
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}

package com.belvozo.jira.exporter.model.field;

/**
 * Holds a plain string, such as a header text or a comment part; null when unset.
 */
public class StringModel extends FieldModel {
	private String value;

	/**
	 * Leaves the value null until set is called.
	 */
	public StringModel() {
	}

	public StringModel(String value) {
		this.value = value;
	}

	public String get() {
		return value;
	}

	public void set(String value) {
		this.value = value;
	}
}

package com.belvozo.jira.exporter.model.field;

/**
 * Holds the raw field value as given, for fields with no specific model; null when unset.
 */
public class DefaultModel extends FieldModel {
	/**
	 * Any type may be stored; the setter does no check on it.
	 */
	private Object value;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}

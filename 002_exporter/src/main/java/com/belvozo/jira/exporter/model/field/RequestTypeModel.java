package com.belvozo.jira.exporter.model.field;

/**
 * A service desk request type: its display name and its key; both null when the field is empty.
 */
public class RequestTypeModel extends FieldModel {
	/**
	 * Key and name are set separately, so nothing here keeps them consistent.
	 */
	private String key;
	private String name;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

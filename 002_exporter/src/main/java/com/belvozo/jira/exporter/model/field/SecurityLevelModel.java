package com.belvozo.jira.exporter.model.field;

/**
 * The issue security level as its id and name; both null when the issue has no level.
 */
public class SecurityLevelModel extends FieldModel {
	/**
	 * The id is kept as text and set separately from the name.
	 */
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

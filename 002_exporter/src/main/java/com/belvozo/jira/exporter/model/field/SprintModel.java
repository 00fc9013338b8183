package com.belvozo.jira.exporter.model.field;

/**
 * One sprint, as its id and name read from the sprint object; either may be null.
 */
public class SprintModel extends FieldModel {
	/**
	 * Kept as text; nothing here checks that the id is numeric.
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

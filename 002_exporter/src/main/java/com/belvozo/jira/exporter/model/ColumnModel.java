package com.belvozo.jira.exporter.model;

/**
 * A column as sent to the browser: the field's display name and its id.
 */
public class ColumnModel {
	private final String name;
	private final String id;

	/**
	 * Both arguments are Strings, so passing them in the wrong order still compiles.
	 */
	public ColumnModel(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}
}

package com.belvozo.jira.exporter.model.field;

/**
 * A team as its title, the only part rendered (the id is not kept); the no-argument form is the
 * empty team, whose name is null.
 */
public class TeamModel extends FieldModel {
	/**
	 * Only set through the constructor; there is no setter.
	 */
	private String name;

	public TeamModel() {
	}

	public TeamModel(String id, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

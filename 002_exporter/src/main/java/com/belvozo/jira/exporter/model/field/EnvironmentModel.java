package com.belvozo.jira.exporter.model.field;

/**
 * Holds the issue environment text as given; null when unset.
 */
public class EnvironmentModel extends FieldModel {
	/**
	 * Stored as given; the setter neither trims nor checks the text.
	 */
	private String environment;

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}
}

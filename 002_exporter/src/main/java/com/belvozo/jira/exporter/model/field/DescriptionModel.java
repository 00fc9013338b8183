package com.belvozo.jira.exporter.model.field;

/**
 * Holds the description twice: as stored (wiki markup, used for CSV) and as plain text (used for
 * Excel and PDF).
 */
public class DescriptionModel extends FieldModel {
	private String description;
	/**
	 * Set separately from description; nothing here derives one from the other, so both must be
	 * filled.
	 */
	private String descriptionPlain;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescriptionPlain() {
		return descriptionPlain;
	}

	public void setDescriptionPlain(String descriptionPlain) {
		this.descriptionPlain = descriptionPlain;
	}
}

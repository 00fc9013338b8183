package com.belvozo.jira.exporter.model.field.common;

import com.belvozo.jira.exporter.model.field.FieldModel;

/**
 * A text model that support any kind of text
 */
public class TextModel extends FieldModel {
	/**
	 * Null until set; nothing here checks for empty or blank text.
	 */
	private String text;

	public String get() {
		return text;
	}

	public void set(String text) {
		this.text = text;
	}

}

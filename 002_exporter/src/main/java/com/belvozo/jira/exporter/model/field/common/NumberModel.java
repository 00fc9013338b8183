package com.belvozo.jira.exporter.model.field.common;

import com.belvozo.jira.exporter.model.field.FieldModel;

/**
 * A number model that store any kind of number up to {@link Long}
 */
public class NumberModel extends FieldModel {
	/**
	 * Null until set; callers that unbox it must handle null.
	 */
	private Long number;

	public Long get() {
		return number;
	}

	public void set(Long number) {
		this.number = number;
	}

}

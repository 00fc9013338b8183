package com.belvozo.jira.exporter.model.field.common;

import com.belvozo.jira.exporter.model.field.FieldModel;

/**
 * A number model that store any kind of number up to {@link Double}
 * If is an integer will show nothing after the decimal point
 */
public class DecimalNumberModel extends FieldModel {
	private Double number;

	public Double get() {
		return number;
	}

	public void set(Double number) {
		this.number = number;
	}

	/**
	 * Throws NullPointerException if no number has been set. Example: 3.0 % 1 is 0, giving false;
	 * 3.5 % 1 is 0.5, giving true.
	 */
	public boolean hasDecimal() {
		return (number % 1) != 0;
	}

}

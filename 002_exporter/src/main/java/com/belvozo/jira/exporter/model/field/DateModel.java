package com.belvozo.jira.exporter.model.field;

import java.util.Date;

/**
 * Holds one date or date-time value; null when the field is empty.
 */
public class DateModel extends FieldModel {
	/**
	 * The Date is stored as given, not copied, so later changes to it show here.
	 */
	private Date date;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}

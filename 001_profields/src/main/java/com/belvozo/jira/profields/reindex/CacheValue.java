/*
 * Holds one cached custom field value with the time it was stored; the reindex cache treats that
 * time as the start of the value's validity and resets it on each read.
 */
package com.belvozo.jira.profields.reindex;

import java.util.Date;

public class CacheValue {

	private Date   insertDate;
	private Object fieldValue;

	public CacheValue(Date insertDate, Object fieldValue) {
		this.insertDate = insertDate;
		this.fieldValue = fieldValue;
	}

	public Date getInsertDate() {
		return insertDate;
	}

	public void setInsertDate(Date insertDate) {
		this.insertDate = insertDate;
	}

	public Object getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(Object fieldValue) {
		this.fieldValue = fieldValue;
	}

}

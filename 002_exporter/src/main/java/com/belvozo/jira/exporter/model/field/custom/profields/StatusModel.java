/*
 * Field model wrapping one StatusItem for a status-type custom field value, stored as given and
 * null until set.
 */
package com.belvozo.jira.exporter.model.field.custom.profields;

import com.belvozo.jira.exporter.model.field.FieldModel;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;

public class StatusModel extends FieldModel {
	private StatusItem statusItem;

	public StatusItem getStatusItem() {
		return statusItem;
	}

	public void setStatusItem(StatusItem statusItem) {
		this.statusItem = statusItem;
	}
}

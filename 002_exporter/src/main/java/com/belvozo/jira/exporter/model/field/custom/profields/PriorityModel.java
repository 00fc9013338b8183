/*
 * Field model wrapping one PriorityItem for a priority-type custom field value, stored as given
 * and null until set.
 */
package com.belvozo.jira.exporter.model.field.custom.profields;

import com.belvozo.jira.exporter.model.field.FieldModel;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;

public class PriorityModel extends FieldModel {
	private PriorityItem priorityItem;

	public PriorityItem getPriorityItem() {
		return priorityItem;
	}

	public void setPriorityItem(PriorityItem priorityItem) {
		this.priorityItem = priorityItem;
	}
}

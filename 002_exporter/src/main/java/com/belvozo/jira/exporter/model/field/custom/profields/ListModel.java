/*
 * Field model holding a single ListItem value, stored as given and null until set.
 */
package com.belvozo.jira.exporter.model.field.custom.profields;

import com.belvozo.jira.exporter.model.field.FieldModel;
import com.belvozo.jira.profields.api.field.item.list.ListItem;

public class ListModel extends FieldModel {
	private ListItem listItem;

	public ListItem getListItem() {
		return listItem;
	}

	public void setListItem(ListItem listItem) {
		this.listItem = listItem;
	}

}

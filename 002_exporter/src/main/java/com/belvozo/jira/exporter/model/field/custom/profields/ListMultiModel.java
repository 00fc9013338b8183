package com.belvozo.jira.exporter.model.field.custom.profields;

import com.belvozo.jira.exporter.model.field.FieldModel;
import com.belvozo.jira.profields.api.field.item.list.ListItem;

import java.util.List;

/**
 * Holds the items of a multi-value list field; null when the field is empty.
 */
public class ListMultiModel extends FieldModel {
	/**
	 * Null rather than an empty list when empty; iterate only after a null check.
	 */
	private List<ListItem> listItems;

	public List<ListItem> getListItems() {
		return listItems;
	}

	public void setListItems(List<ListItem> listItems) {
		this.listItems = listItems;
	}
}

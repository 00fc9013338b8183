/*
 * Blocks deleting a list item that still has children. Validation asks ListItemMgr whether the
 * item has child items, and it fails with the parent-delete i18n key if so. The field id and
 * custom id are passed as message parameters.
 */
package com.belvozo.jira.profields.validation.rule;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class ListItemParentDeleteRule extends AbstractRule<AOListItem> implements Rule<AOListItem>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_LIST_ITEM_PARENT_DELETE = "com.belvozo.jira.i18n.exception.list.item.parent.delete";
	/**
	 * The manager is cached on this instance once a lookup returns a non-null value.
	 */
	private ListItemMgr listItemMgr;
	
	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(AOListItem listItem) {
		// A null item passes without the manager being consulted. Otherwise an item with at least
		// one child fails, and a leaf passes.
		return listItem == null || !getListItemManager().hasChildren(listItem);
	}

	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_LIST_ITEM_PARENT_DELETE;
	}
	
	
	/***********************************************************************
	 * Message parameters
	 ***********************************************************************/
	@Override
	protected String[] getParameters(AOListItem listItem) {
		// A missing id is rendered as the text "null", so the message always receives two
		// parameters.
		String fieldId = listItem.getFieldId() != null ? String.valueOf(listItem.getFieldId()) : "null";
		String customId = listItem.getCustomId() != null ? String.valueOf(listItem.getCustomId()) : "null";
		return new String[] {fieldId, customId};
	}
	
	
	/************
	* Locators *
	************/
	private ListItemMgr getListItemManager() {
		// The lookup is retried on each call until it yields a non-null manager, which is then
		// kept.
		listItemMgr = listItemMgr != null ? listItemMgr : ComponentAccessor.getOSGiComponentInstanceOfType(ListItemMgr.class);
		return listItemMgr;
	}
}

/*
 * Ensures a list item described by a TargetListItem is not yet stored, which is the inverse of
 * ListItemExistRule using the same lookup. An item counts as existing only when ListItemMgr finds
 * it by field id, custom id and parent custom id and its stored parent custom id equals the
 * requested one. A failure reports the list-item-exist key with the field id and custom id.
 */
package com.belvozo.jira.profields.validation.rule;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;
import com.belvozo.jira.profields.validation.validate.listitem.TargetListItem;

import org.apache.commons.lang3.StringUtils;

public class ListItemNotExistRule extends AbstractRule<TargetListItem> implements Rule<TargetListItem> {
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_LIST_ITEM_EXIST = "com.belvozo.jira.i18n.exception.list.item.exist";
	/**
	 * The manager is cached on this instance after the first non-null lookup.
	 */
	private ListItemMgr listItemMgr;
	
	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(TargetListItem listItem) {
		// A null target passes without the manager being consulted. Otherwise the target passes
		// only when no matching stored item is found.
		return listItem == null || !exist(listItem);
	}

	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_LIST_ITEM_EXIST;
	}
	
	
	/***********************************************************************
	 * Message parameters
	 ***********************************************************************/
	@Override
	protected String[] getParameters(TargetListItem listItem) {
		// A missing field or custom id becomes the text "null", which keeps the message at two
		// parameters.
		String fieldId = listItem.getFieldId() != null ? String.valueOf(listItem.getFieldId()) : "null";
		String customId = listItem.getCustomId() != null ? String.valueOf(listItem.getCustomId()) : "null";
		return new String[] {fieldId, customId};
	}
	
	
	/***********************************************************************
	 * Private methods
	 ***********************************************************************/
	private boolean exist(TargetListItem listItem) {
		AOListItem listItemStore = getListItemManager().get(listItem.getFieldId(), listItem.getCustomId(), listItem.getParentCustomId());
		// A stored item whose parent custom id differs from the requested one does not count as
		// existing, so that target passes. Two null parents count as equal.
		return listItemStore == null ? false : StringUtils.equals(listItem.getParentCustomId(), listItemStore.getParentCustomId());
	}
	
	
	/************
	* Locators *
	************/
	private ListItemMgr getListItemManager() {
		// When the lookup returns null, nothing is cached and the next call tries again.
		listItemMgr = listItemMgr != null ? listItemMgr : ComponentAccessor.getOSGiComponentInstanceOfType(ListItemMgr.class);
		return listItemMgr;
	}
}

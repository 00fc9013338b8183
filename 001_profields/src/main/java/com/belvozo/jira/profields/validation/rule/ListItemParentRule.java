/*
 * Stops the custom id of a list item from changing while that item has children. The incoming item
 * carries the proposed values and is compared with the stored copy, which ListItemMgr loads by its
 * ID. Children are counted on the stored copy. A failure reports the change-customId i18n key with
 * the field id and custom id.
 */
package com.belvozo.jira.profields.validation.rule;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

import org.apache.commons.lang3.StringUtils;

public class ListItemParentRule extends AbstractRule<AOListItem> implements Rule<AOListItem> {
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_LIST_ITEM_CHANGE_CUSTOM_ID = "com.belvozo.jira.i18n.exception.list.item.parent.change.customId";
	/**
	 * The manager is cached on this instance after the first non-null lookup.
	 */
	private ListItemMgr listItemMgr;
	
	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(AOListItem listItem) {
		// A null item passes and the store is not read.
		return listItem == null || canChangeCustomId(listItem);
	}

	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_LIST_ITEM_CHANGE_CUSTOM_ID;
	}
	
	
	/***********************************************************************
	 * Message parameters
	 ***********************************************************************/
	@Override
	protected String[] getParameters(AOListItem listItem) {
		// A missing id becomes the text "null", so exactly two message parameters are produced.
		String fieldId = listItem.getFieldId() != null ? String.valueOf(listItem.getFieldId()) : "null";
		String customId = listItem.getCustomId() != null ? String.valueOf(listItem.getCustomId()) : "null";
		return new String[] {fieldId, customId};
	}
	
	
	/***********************************************************************
	 * Private methods
	 ***********************************************************************/
	private boolean canChangeCustomId(AOListItem listItem) {
		// Loads the persisted state by primary key, so the comparison uses the stored custom id
		// and not the edited one.
		AOListItem listItemStore = getListItemManager().get(listItem.getID());
		boolean hasChildren = getListItemManager().hasChildren(listItemStore);
		// Example: the stored custom id is "x" and the item has children, so proposing "x" passes
		// and proposing "y" fails. With no children, any custom id passes.
		return !hasChildren || StringUtils.equals(listItem.getCustomId(), listItemStore.getCustomId());
	}
	
	
	/************
	* Locators *
	************/
	private ListItemMgr getListItemManager() {
		// When the lookup returns null, nothing is cached and the next call looks again.
		listItemMgr = listItemMgr != null ? listItemMgr : ComponentAccessor.getOSGiComponentInstanceOfType(ListItemMgr.class);
		return listItemMgr;
	}
}

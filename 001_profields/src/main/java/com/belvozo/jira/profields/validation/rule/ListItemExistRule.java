/*
 * Confirms that a list item described by a TargetListItem is already stored. The check fetches the
 * stored item through ListItemMgr by field id, custom id and parent custom id. It then also
 * requires the stored parent custom id to equal the requested one. A failure reports the not-exist
 * i18n key with the field id and custom id.
 */
package com.belvozo.jira.profields.validation.rule;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;
import com.belvozo.jira.profields.validation.validate.listitem.TargetListItem;

import org.apache.commons.lang3.StringUtils;

public class ListItemExistRule extends AbstractRule<TargetListItem> implements Rule<TargetListItem> {
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_LIST_ITEM_NOT_EXIST = "com.belvozo.jira.i18n.exception.list.item.not.exist";
	/**
	 * The manager is filled on the first lookup and then reused by later validations on this
	 * instance.
	 */
	private ListItemMgr listItemMgr;
	
	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(TargetListItem listItem) {
		// A null target fails without the manager being touched.
		return listItem != null && exist(listItem);
	}

	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_LIST_ITEM_NOT_EXIST;
	}
	
	
	/***********************************************************************
	 * Message parameters
	 ***********************************************************************/
	@Override
	protected String[] getParameters(TargetListItem listItem) {
		// A missing id is rendered as the text "null", so the message always gets two parameters.
		String fieldId = listItem.getFieldId() != null ? String.valueOf(listItem.getFieldId()) : "null";
		String customId = listItem.getCustomId() != null ? String.valueOf(listItem.getCustomId()) : "null";
		return new String[] {fieldId, customId};
	}
	
	
	/***********************************************************************
	 * Private methods
	 ***********************************************************************/
	private boolean exist(TargetListItem listItem) {
		AOListItem listItemStore = getListItemManager().get(listItem.getFieldId(), listItem.getCustomId(), listItem.getParentCustomId());
		// StringUtils.equals treats two nulls as equal, so a requested item with no parent matches
		// a stored item with no parent. A requested parent "a" against a stored null parent fails.
		return listItemStore == null ? false : StringUtils.equals(listItem.getParentCustomId(), listItemStore.getParentCustomId());
	}
	
	
	/************
	* Locators *
	************/
	private ListItemMgr getListItemManager() {
		// When the OSGi lookup returns null, nothing is cached and the lookup runs again on the
		// next call.
		listItemMgr = listItemMgr != null ? listItemMgr : ComponentAccessor.getOSGiComponentInstanceOfType(ListItemMgr.class);
		return listItemMgr;
	}
}

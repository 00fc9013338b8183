package com.belvozo.jira.profields.validation.rule;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;
import com.belvozo.jira.profields.validation.validate.listitem.TargetListItem;

/**
 * Define the limits of a rules to List Item
 */
public class ParentListItemExistRule extends AbstractRule<TargetListItem> implements Rule<TargetListItem> {

    /**
     * I18n key of the error message
     */
    private static final String I18N_EXCEPTION_PARENT_NOT_EXIST = "com.belvozo.jira.i18n.exception.list.item.parent.not.exist";

    /**
     * List Item manager, loaded lazily
     */
    private ListItemMgr listItemMgr;

    /**
     * Validate that the parent exists
     *
     * @param listItem List Item
     * @return true if the value is correct
     */
    @Override
    public boolean validate(TargetListItem listItem) {
        // A null item passes, so this rule never reports a missing item; it only fails when a
        // non-null item names a parent that cannot be found.
        return listItem == null || existParent(listItem);
    }

    /**
     * Get the message key based on this rule -> {@link AbstractRule#getMessageI18n(String[])}
     *
     * @return i18n key of the message
     */
    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_PARENT_NOT_EXIST;
    }

    /**
     * Get the message parameters based on this rule -> {@link AbstractRule#getMessageI18n(String[])}
     *
     * @param listItem List Item to validate
     * @return message parameters
     */
    @Override
    protected String[] getParameters(TargetListItem listItem) {
        // Absent parent ids are shown as the text "null" so that the message still gets both of
        // its parameters.
        String parentFieldId = listItem.getParentFieldId() != null ? String.valueOf(listItem.getParentFieldId()) : "null";
        String parentCustomId = listItem.getParentCustomId() != null ? String.valueOf(listItem.getParentCustomId()) : "null";
        return new String[]{parentFieldId, parentCustomId};
    }

    /**
     * Returns whether the parent of the given List Item exists
     *
     * @param listItem List Item to validate
     * @return true if the parent List Item exists
     */
    private boolean existParent(TargetListItem listItem) {
        // The parent is looked up by its field id and custom id; a null result and an empty array
        // both count as a missing parent.
        AOListItem[] aoListItems = getListItemManager()
                .get(listItem.getParentFieldId(), listItem.getParentCustomId());
        return aoListItems != null && aoListItems.length > 0;
    }

    /**
     * Get the ListItemManager object
     *
     * @return List Item Manager object
     */
    private ListItemMgr getListItemManager() {
        // The manager is fetched from OSGi on first use and kept in the field; if the lookup
        // returns null, it is tried again on the next call.
        listItemMgr = listItemMgr != null ? listItemMgr
                : ComponentAccessor.getOSGiComponentInstanceOfType(ListItemMgr.class);
        return listItemMgr;
    }

}

package com.belvozo.jira.profields.ao.v2.viewitem;

import com.belvozo.jira.profields.ao.v2.AoBaseManager;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.layout.AOLayout;

/**
 *
 * The View Item Manager. Handle all related queries with View Item AO Table.
 */
public interface ViewItemMgr extends AoBaseManager<AOViewItem, Integer> {

    /**
     * Overloads differ only in which of name, parent and field are supplied; those not given are
     * left unset.
     */
    AOViewItem create(AOLayout layout, Integer position);

    AOViewItem create(AOLayout layout, Integer position, String name);

    AOViewItem create(AOLayout layout, Integer position, AOViewItem parent);

    AOViewItem create(AOLayout layout, Integer position, String name, AOViewItem parent);

    AOViewItem create(AOLayout layout, Integer position, AOViewItem parent, Integer fieldId, boolean required);

    AOViewItem create(AOLayout layout, Integer position, String name, AOViewItem parent, AOField field, boolean required);

    /**
     * This overload takes raw ids, so neither the parent nor the field has to be loaded first.
     */
    AOViewItem create(AOLayout layout, Integer position, String name, Integer parentId, Integer idField, boolean required);

    void save(AOViewItem item);

    /**
     * Returns an array, not a list.
     */
    AOViewItem[] getByLayout(AOLayout layout);

    /**
     * Get all items of the given layout. Uses streams for matching items.
     * 
     * @param layout
     *            the layout reference.
     * @return the matching items.
     */
    AOViewItem[] getByLayoutWithStream(AOLayout layout);

    /**
     * The parent is matched by id, matching how the parent column is stored.
     */
    AOViewItem[] getChildren(Integer idParent);

    /**
     * Get all children items of the given parent. Uses streams for matching
     * items.
     * 
     * @param idParent
     *            the parent's id that the items will contain.
     * @return the matching items.
     */
    AOViewItem[] getChildrenWithStream(Integer idParent);

    AOViewItem[] getByField(AOField field);

    /**
     * Answers for one field inside one layout, since the same field may sit in several layouts
     * with different required flags.
     */
    boolean isFieldRequired(AOLayout layout, Integer fieldId);

    /**
     * Varargs, so several items can be deleted in one call.
     */
    void delete(AOViewItem... items);

}

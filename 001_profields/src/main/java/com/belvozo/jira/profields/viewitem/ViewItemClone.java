/*
 * Holds a copy of one stored view item's values: its id, layout, name, parent id, field id,
 * position and required flag. The service takes this copy before deleting a layout's items, so it
 * can recreate them if saving the new structure fails. The constructor sets every value and
 * nothing changes them afterwards.
 */
package com.belvozo.jira.profields.viewitem;

import com.belvozo.jira.profields.ao.v2.layout.AOLayout;
import com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem;

class ViewItemClone {

    private AOLayout layout;
    private int id;
    private String name;
    private Integer parentId;
    private Integer fieldId;
    private Integer position;
    private boolean required;

    public ViewItemClone(AOViewItem viewItem) {
        this.id = viewItem.getID();
        this.layout = viewItem.getLayout();
        this.name = viewItem.getName();
        this.parentId = viewItem.getParentId();
        this.fieldId = viewItem.getFieldId();
        this.position = viewItem.getPosition();
        // A stored null required flag becomes false, so rollback recreates such an item as not
        // required.
        this.required = viewItem.getRequired() == null ? false : viewItem.getRequired();
    }

    public AOLayout getLayout() {
        return layout;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getParentId() {
        return parentId;
    }

    public Integer getFieldId() {
        return fieldId;
    }

    public Integer getPosition() {
        return position;
    }

    public boolean isRequired() {
        return required;
    }
}

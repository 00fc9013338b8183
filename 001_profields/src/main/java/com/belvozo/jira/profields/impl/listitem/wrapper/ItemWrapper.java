/*
 * Declares the contract for list-item wrappers: the read access shared with Item and
 * TargetListItem, setters for field, custom id, position and parent ids, and access to the backing
 * entity and model data.
 */
package com.belvozo.jira.profields.impl.listitem.wrapper;

import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.impl.Wrapper;
import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.impl.listitem.modeldata.ItemModelData;
import com.belvozo.jira.profields.validation.validate.listitem.TargetListItem;

public interface ItemWrapper<T extends ListField> extends Item<T>, Wrapper, TargetListItem {
    @Override
    Integer getId();
    @Override
    AOListItem getEntity();
    ItemModelData getModel();

    void setField(T field);
    @Override
    Integer getFieldId();
    void setFieldId(Integer id);

    @Override
    String getCustomId();
    void setCustomId(String id);

    @Override
    int getPosition();
    void setPosition(int order);

    /**
     * Takes a whole parent item rather than separate values, setting both parent custom id and
     * parent field id in one call.
     */
    void setParentItem(ItemWrapper listItem);
    @Override
    Integer getParentFieldId();
    void setParentFieldId(Integer id);

    @Override
    String getParentCustomId();
    void setParentCustomId(String id);

    String getListItemType();
}

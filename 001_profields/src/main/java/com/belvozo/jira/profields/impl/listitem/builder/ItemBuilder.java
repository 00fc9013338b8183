/*
 * Defines the fluent contract for building a list item: each setter returns the concrete builder
 * type B, and each value has a matching getter.
 */
package com.belvozo.jira.profields.impl.listitem.builder;

import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.impl.Builder;
import com.belvozo.jira.profields.impl.listitem.modeldata.ItemModelData;
import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;
import com.belvozo.jira.profields.validation.validate.listitem.TargetListItem;

/**
 * B is the concrete builder type, so a chain such as field(f).customId(c) still exposes subtype
 * methods.
 */
public interface ItemBuilder<T extends ListField, B extends ItemBuilder> extends Builder, TargetListItem {

    B field(T field);

    T getField();

    Integer getFieldId();

    B customId(String customId);

    String getCustomId();

    B position(Integer order);

    int getPosition();

    String getListItemType();

    /**
     * In AbstractItemBuilder, setting a parent item clears both parent ids, and setting either id
     * clears the item.
     */
    B parentItem(ItemWrapper parentItem);

    B parentFieldId(Integer id);

    B parentCustomId(String id);

    Integer getParentFieldId();

    String getParentCustomId();

    ItemModelData getModel();

}

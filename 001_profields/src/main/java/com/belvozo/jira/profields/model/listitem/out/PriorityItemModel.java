/*
 * Output model of a priority list item, built from just an id or from a PriorityItem, which may be
 * wrapped from a stored entity. Every getter goes through get, which reads the item when it is
 * present and otherwise returns the fallback it is given, so an id-only model reports its id and a
 * null text and type.
 */
package com.belvozo.jira.profields.model.listitem.out;

import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;
import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.impl.listitem.type.priority.PriorityItemImpl;

import java.util.function.Function;

import javax.xml.bind.annotation.XmlElement;

@SuppressWarnings("unused")
public class PriorityItemModel implements ItemModel {

    private Integer id;
    private PriorityItem priorityItem;

    public PriorityItemModel(Integer id) {
        this.id = id;
    }

    public PriorityItemModel(AOListItem entity) {
        this.priorityItem = new PriorityItemImpl(entity);
    }

    public PriorityItemModel(PriorityItem priorityItem) {
        this.priorityItem = priorityItem;
    }

    @XmlElement(name = "id")
    public Integer getId() {
        return get(Item::getId, this.id);
    }

    @XmlElement(name = "text")
    public String getText() {
        return get(PriorityItem::getText, null);
    }

    @XmlElement(name = "type")
    public String getType() {
        // The type's enum name is lowercased, so a constant FOO is sent as "foo"; an item whose
        // type is null makes this throw.
        return get(item -> item.getType().name().toLowerCase(), null);
    }

    /**
     * An id-only model has no priorityItem, so the position falls back to the int default 0.
     */
    @XmlElement(name = "position")
    public int getPosition() {
        return get(PriorityItem::getPosition, 0);
    }

    /**
     * Fallback only when no PriorityItem is held; a present item's null result is returned as is.
     */
    private <T> T get(Function<PriorityItem, T> getter, T value) {
        return priorityItem == null ? value
                : getter.apply(priorityItem);
    }
}

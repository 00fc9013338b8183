/*
 * Output model of a status list item, built from just an id or from a StatusItem, which may be
 * wrapped from a stored entity. Getters read the item through get when it is present and otherwise
 * return the fallback, so an id-only model serializes only its id.
 */
package com.belvozo.jira.profields.model.listitem.out;

import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;
import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.impl.listitem.type.status.StatusItemImpl;

import java.util.function.Function;

import javax.xml.bind.annotation.XmlElement;

@SuppressWarnings("unused")
public class StatusItemModel implements ItemModel {

    private Integer id;
    private StatusItem statusItem;

    public StatusItemModel(Integer id) {
        this.id = id;
    }

    public StatusItemModel(AOListItem entity) {
        this.statusItem = new StatusItemImpl(entity);
    }

    public StatusItemModel(StatusItem statusItem) {
        this.statusItem = statusItem;
    }

    @XmlElement(name = "id")
    public Integer getId() {
        return get(Item::getId, this.id);
    }

    @XmlElement(name = "text")
    public String getText() {
        return get(StatusItem::getText, null);
    }

    @XmlElement(name = "type")
    public String getType() {
        // The enum name is lowercased, so a constant FOO becomes "foo"; a null type throws.
        return get(item -> item.getType().name().toLowerCase(), null);
    }

    /**
     * The fallback applies only when statusItem is null.
     */
    private <T> T get(Function<StatusItem, T> getter, T value) {
        return statusItem == null ? value
                : getter.apply(statusItem);
    }
}

package com.belvozo.jira.profields.impl.listitem.modeldata.impl;

import com.belvozo.jira.profields.impl.listitem.modeldata.ItemModelData;

/**
 * Item data made of one plain string, stored as is (no JSON): the text of a list item, or the
 * type name of a status or priority item.
 */
public class SimpleValueModelData implements ItemModelData {

    private String value;

    /**
     * Leaves the value null, so getData gives null until setValue is called.
     */
    public SimpleValueModelData() {
    }

    public SimpleValueModelData(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The stored data is the raw string, with no JSON wrapping.
     */
    @Override
    public String getData() {
        return value;
    }
}

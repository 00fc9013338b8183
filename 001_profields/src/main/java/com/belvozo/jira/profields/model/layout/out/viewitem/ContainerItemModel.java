package com.belvozo.jira.profields.model.layout.out.viewitem;

import com.belvozo.jira.profields.viewitem.ViewItem;
import com.belvozo.jira.profields.viewitem.item.ContainerViewItem;

/**
 * Model that represent {@link ContainerViewItem} in the {@link ViewItem}.
 */
public class ContainerItemModel extends ContainerViewItem implements ViewItem {

    /**
     * No-argument constructor, leaving the container with no name.
     */
    public ContainerItemModel() {
    }

    /**
     * Name is passed to ContainerViewItem unchanged.
     */
    public ContainerItemModel(String name) {
        super(name);
    }
}

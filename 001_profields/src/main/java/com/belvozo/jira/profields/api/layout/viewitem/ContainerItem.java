/*
 * Makes ContainerViewItem usable as a ViewItem, passing either no argument or a name straight to
 * the superclass constructor.
 */
package com.belvozo.jira.profields.api.layout.viewitem;

import com.belvozo.jira.profields.viewitem.ViewItem;
import com.belvozo.jira.profields.viewitem.item.ContainerViewItem;

public class ContainerItem extends ContainerViewItem implements ViewItem {

    public ContainerItem() {
        super();
    }

    public ContainerItem(String name) {
        super(name);
    }

}

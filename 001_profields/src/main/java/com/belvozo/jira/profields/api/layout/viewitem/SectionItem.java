/*
 * Makes SectionViewItem usable as a ViewItem, passing either no argument or a name straight to the
 * superclass constructor.
 */
package com.belvozo.jira.profields.api.layout.viewitem;

import com.belvozo.jira.profields.viewitem.ViewItem;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

public class SectionItem extends SectionViewItem implements ViewItem {

    public SectionItem() {
        super();
    }

    public SectionItem(String name) {
        super(name);
    }

}

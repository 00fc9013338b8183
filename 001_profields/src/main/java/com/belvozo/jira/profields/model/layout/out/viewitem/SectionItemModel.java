package com.belvozo.jira.profields.model.layout.out.viewitem;

import com.belvozo.jira.profields.viewitem.ViewItem;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

/**
 * Model that represent a section in the {@link ViewItem}.
 */
public class SectionItemModel extends SectionViewItem implements ViewItem {

    /**
     * No-argument constructor, leaving the section with no name.
     */
    public SectionItemModel() {
    }

    /**
     * Name is passed to SectionViewItem unchanged.
     */
    public SectionItemModel(String name) {
        super(name);
    }
}

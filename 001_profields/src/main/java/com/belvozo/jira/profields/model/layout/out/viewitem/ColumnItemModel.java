package com.belvozo.jira.profields.model.layout.out.viewitem;

import com.belvozo.jira.profields.viewitem.ViewItem;
import com.belvozo.jira.profields.viewitem.item.ColumnViewItem;

/**
 * Model that represent a column in the {@link ViewItem}.
 */
public class ColumnItemModel extends ColumnViewItem implements ViewItem {
}

/*
 * Makes ColumnViewItem usable as a ViewItem without adding any members or constructors.
 */
package com.belvozo.jira.profields.api.layout.viewitem;

import com.belvozo.jira.profields.viewitem.ViewItem;
import com.belvozo.jira.profields.viewitem.item.ColumnViewItem;

public class ColumnItem extends ColumnViewItem implements ViewItem {
}

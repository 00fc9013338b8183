/*
 * Declares the one operation that saves a tree of sections, columns, containers and fields as the
 * stored view items of a layout.
 */
package com.belvozo.jira.profields.viewitem.action;

import com.belvozo.jira.profields.impl.layout.wrapper.Layout;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.List;

public interface StructureToViewItem {

	void saveLayoutStructure(
			Layout layout, 
			List<? extends SectionViewItem> listSections);

}

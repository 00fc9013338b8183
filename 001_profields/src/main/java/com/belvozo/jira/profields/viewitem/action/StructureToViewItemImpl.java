/*
 * Saves a section tree depth-first through the view item manager, one create call per node,
 * passing the layout's entity every time. Each section is stored first, then its columns,
 * containers and fields, and each saved entity becomes the parent of the next level. Positions
 * count from 1 within each parent. A null returned by create skips only that node's subtree; the
 * loop over its siblings carries on.
 */
package com.belvozo.jira.profields.viewitem.action;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem;
import com.belvozo.jira.profields.ao.v2.viewitem.ViewItemMgr;
import com.belvozo.jira.profields.impl.layout.wrapper.Layout;
import com.belvozo.jira.profields.viewitem.item.ColumnViewItem;
import com.belvozo.jira.profields.viewitem.item.ContainerViewItem;
import com.belvozo.jira.profields.viewitem.item.FieldViewItem;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.List;

public class StructureToViewItemImpl implements StructureToViewItem {

	private I18nHelper i18nHelper;
	
	private ViewItemMgr viewItemMgr;
	
	private FieldMgr fieldMgr;

	public StructureToViewItemImpl(
			final I18nHelper i18nHelper,
			final ViewItemMgr viewItemMgr,
			final FieldMgr fieldMgr) {
		this.i18nHelper = i18nHelper;
		this.viewItemMgr = viewItemMgr;
		this.fieldMgr = fieldMgr;
	}

	public void saveLayoutStructure(
			Layout layout, 
			List<? extends SectionViewItem> listSections) {
		saveAllSections(layout, listSections);
	}

	private void saveAllSections(
			Layout layout, 
			List<? extends SectionViewItem> listSections) {
		// pos is increased before use, so three sections get positions 1, 2 and 3.
		int pos = 0;
		for (SectionViewItem section : listSections) {
			pos++;
			saveSection(layout, pos, section);
		}
	}

	private void saveSection(Layout layout, int position, SectionViewItem section) {
		// Sections are stored without a parent and keep their name. The returned entity becomes
		// the parent of the section's columns.
		AOViewItem entitySection = 
				viewItemMgr.create(
						layout.getEntity(), 
						position, 
						section.getName());
		// A null means nothing was stored, so there is no parent for the columns and they are
		// skipped. saveAllSections still goes on to the next section.
		if (entitySection == null) {
			return;
		}
		
		saveAllColumns(layout, entitySection, section.getColumns());
	}

	private void saveAllColumns(
			Layout layout, 
			AOViewItem parent, 
			List<ColumnViewItem> listColumns) {
		int pos = 0;
		for (ColumnViewItem column : listColumns) {
			pos++;
			saveColumn(layout, pos, parent, column);
		}
	}

	private void saveColumn(
			Layout layout, 
			int position, 
			AOViewItem parent, 
			ColumnViewItem column) {
		// Columns store no name, only a position and a parent. The reading side sorts columns by
		// position and maps them to indices 0 to 2, so positions 1, 2 and 3 return to the first,
		// second and third column.
		AOViewItem entityColumn = 
				viewItemMgr.create(
						layout.getEntity(), 
						position, 
						parent);
		if (entityColumn == null) {
			return;
		}
		
		// getContainer returns a copy, so the section tree being saved is not changed.
		saveAllContainers(layout, entityColumn, column.getContainer());
	}

	private void saveAllContainers(
			Layout layout, 
			AOViewItem parent,
			List<ContainerViewItem> listContainer) {
		int pos = 0;
		for (ContainerViewItem container : listContainer) {
			pos++;
			saveContainer(layout, pos, parent, container);
		}
	}

	private void saveContainer(
			Layout layout, 
			int position, 
			AOViewItem parent,
			ContainerViewItem container) {
		
		// Containers keep their name and hang under the saved column entity.
		AOViewItem entityContainer = 
				viewItemMgr.create(
						layout.getEntity(), 
						position, 
						container.getName(), 
						parent);
		if (entityContainer == null) {
			return;
		}
		
		saveAllFields(layout, entityContainer, container.getFieldItem());
	}

	private void saveAllFields(
			Layout layout, 
			AOViewItem parent,
			List<FieldViewItem> listFields) {
		int pos = 0;
		for (FieldViewItem fieldItem : listFields) {
			pos++;
			saveField(layout, pos, parent, fieldItem);
		}
	}

	private void saveField(
			Layout layout, 
			int position, 
			AOViewItem parent,
			FieldViewItem fieldItem) {
		// Fields are leaves, so the returned entity is not used. Each row records the field id and
		// whether the field is required.
		viewItemMgr.create(
					layout.getEntity(), 
					position, 
					parent, 
					fieldItem.getId(), 
					fieldItem.isRequired());
	}

}

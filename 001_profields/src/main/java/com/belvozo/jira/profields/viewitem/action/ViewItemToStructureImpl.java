/*
 * Rebuilds a nested layout from a flat list of stored items linked by parent id. Items with no
 * parent are sections. Their children are columns, the columns' children are containers, and the
 * containers' children are fields. The caller's factories create the section, container and field
 * objects, and this class links them. Columns are never turned into objects: a column's index in
 * its position-sorted list picks which of the section's three column lists gets its containers.
 * Each lookup of children scans the whole list again.
 */
package com.belvozo.jira.profields.viewitem.action;

import com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem;
import com.belvozo.jira.profields.viewitem.item.ContainerViewItem;
import com.belvozo.jira.profields.viewitem.item.FieldViewItem;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ViewItemToStructureImpl implements ViewItemToStructure {

	/**
	 * These are indices into a section's position-sorted column children, not stored positions. A
	 * fourth or later column child is never read.
	 */
	private final int FIRST_COLUMN = 0;
	private final int SECOND_COLUMN = 1;
	private final int THIRD_COLUMN = 2;

	@Override
	public List<SectionViewItem> getStructure(
			List<AOViewItem> viewItemList,
			Function<AOViewItem, SectionViewItem> createSection,
			Function<AOViewItem, ContainerViewItem> createContainer,
			Function<AOViewItem, FieldViewItem> createField) {

		List<AOViewItem> sections = getSections(viewItemList);
		// A null or empty input, or one with no parentless items, gives an empty mutable list.
		return sections.isEmpty() ? new ArrayList<>() : 
			sections
				.stream()
				.map(item -> createSection(item, viewItemList, createSection, createContainer, createField))
				.collect(Collectors.toList());
	}
	

	private List<AOViewItem> getSections(List<AOViewItem> viewItemList){
		// Null entries are dropped here. Only parentless items count as sections, ordered by
		// position.
		return viewItemList != null && !viewItemList.isEmpty() ? 
				viewItemList.stream()
					.filter(Objects::nonNull)
					.filter(item -> item.getParentId() == null)
					.sorted(this::compareByPosition)
					.collect(Collectors.toList())
				: new ArrayList<>();
	}

	private SectionViewItem createSection(
			AOViewItem viewItemSection, 
			List<AOViewItem> viewItemList,
			Function<AOViewItem, SectionViewItem> createSection,
			Function<AOViewItem, ContainerViewItem> createContainer,
			Function<AOViewItem, FieldViewItem> createField) {

		// The identity transformer keeps the raw stored columns, so they can be picked by index
		// below.
		List<AOViewItem> listColumns = 
				getChildren(viewItemSection, viewItemList, (AOViewItem item) -> item);

		// The factory's section gets its three column lists replaced by addAll, so any containers
		// the factory put in are discarded.
		SectionViewItem section = createSection.apply(viewItemSection);

		section.addAllFirstColumn(
				getContainersByColumnNumber(
						listColumns, 
						viewItemList, 
						FIRST_COLUMN, 
						createContainer, 
						createField));

		section.addAllSecondColumn(
				getContainersByColumnNumber(
						listColumns, 
						viewItemList, 
						SECOND_COLUMN, 
						createContainer,
						createField));

		section.addAllThirdColumn(
				getContainersByColumnNumber(
						listColumns, 
						viewItemList, 
						THIRD_COLUMN, 
						createContainer, 
						createField));

		return section;
	}

	private List<ContainerViewItem> getContainersByColumnNumber(
			List<AOViewItem> listColumns, 
			List<AOViewItem> viewItemList,
			int column,
			Function<AOViewItem, ContainerViewItem> createContainer,
			Function<AOViewItem, FieldViewItem> createField
			) {

		// Example: a section with two column children has size 2, and 2 > 2 is false, so the third
		// column gets an empty list.
		return listColumns.size() > column ? 
				getContainersOfColumn(
						listColumns.get(column), 
						viewItemList, 
						createContainer, 
						createField) 
				: 
				new ArrayList<>();
	}

	private List<ContainerViewItem> getContainersOfColumn(
			AOViewItem viewItemColumn, 
			List<AOViewItem> viewItemList,
			Function<AOViewItem, ContainerViewItem> createContainer,
			Function<AOViewItem, FieldViewItem> createField) {

		List<AOViewItem> children = 
				getChildren(viewItemColumn, viewItemList, (AOViewItem item) -> item);
		return children.isEmpty() ? new ArrayList<>() : 
			children
				.stream()
				.map(item -> createContainer(item, viewItemList, createContainer, createField))
				.collect(Collectors.toList());

	}

	private ContainerViewItem createContainer(
			AOViewItem viewItemContainer, 
			List<AOViewItem> viewItemList,
			Function<AOViewItem, ContainerViewItem> createContainer,
			Function<AOViewItem, FieldViewItem> createField) {
		// Fields are gathered first. addAllFieldItem then replaces the new container's field list
		// with them.
		List<FieldViewItem> fields = 
				getFieldsOfContainer(viewItemContainer, viewItemList, createField);
		ContainerViewItem container = createContainer.apply(viewItemContainer);
		container.addAllFieldItem(fields);
		return container;
	}

	private List<FieldViewItem> getFieldsOfContainer(
			AOViewItem viewItemContainer, 
			List<AOViewItem> viewItemList,
			Function<AOViewItem, FieldViewItem> createField) {
		// createField::apply adapts the caller's function to the transformer parameter.
		return getChildren(viewItemContainer, viewItemList, createField::apply);
	}

	private <D> List<D> getChildren(
			AOViewItem item, 
			List<AOViewItem> viewItemList, 
			Function<AOViewItem, D> transformer) {
		// A null list gives no children.
		if(viewItemList == null) {
			return new ArrayList<>();
		}

		return viewItemList
				.stream()
				.filter(layoutItem -> layoutItem.getParentId() != null)
				.filter(layoutItem -> layoutItem.getParentId().equals(item.getID()))
				.sorted(this::compareByPosition)
				.map(transformer::apply)
				.collect(Collectors.toList());
	}

	private int compareByPosition(AOViewItem item1, AOViewItem item2) {
		// Sorts ascending: positions 3 and 1 give 2, so the item at position 1 comes first. Stream
		// sorting is stable, so items with equal positions keep their list order.
		return item1.getPosition() - item2.getPosition();
	}
}

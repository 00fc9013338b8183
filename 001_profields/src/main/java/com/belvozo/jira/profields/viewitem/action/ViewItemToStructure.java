/*
 * Declares how a flat list of stored view items is rebuilt into a section tree. The caller
 * supplies the factories that turn a stored item into a section, container or field object.
 */
package com.belvozo.jira.profields.viewitem.action;

import com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem;
import com.belvozo.jira.profields.viewitem.item.ContainerViewItem;
import com.belvozo.jira.profields.viewitem.item.FieldViewItem;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.List;
import java.util.function.Function;

public interface ViewItemToStructure {

	List<SectionViewItem> getStructure(
			List<AOViewItem> viewItemList,
			Function<AOViewItem, SectionViewItem> createSection,
			Function<AOViewItem, ContainerViewItem> createContainer,
			Function<AOViewItem, FieldViewItem> createField);
}

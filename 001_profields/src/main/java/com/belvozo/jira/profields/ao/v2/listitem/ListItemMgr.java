/*
 * Data access contract for AOListItem entities keyed by Integer ids. Items are created under a
 * field, given either as an AOField or as its id, with an optional parent taken from another item
 * or from a parent field id and custom id. Reads select by field, field type, field id with custom
 * ids, or parent links. The fillByField variants map matching items into a caller's list through a
 * function instead of returning an array.
 */
package com.belvozo.jira.profields.ao.v2.listitem;

import com.belvozo.jira.profields.ao.v2.AoBaseManager;
import com.belvozo.jira.profields.ao.v2.field.AOField;

import java.util.List;
import java.util.function.Function;

public interface ListItemMgr extends AoBaseManager<AOListItem,Integer> {

	AOListItem create(AOField aoField, String listItemType, String customId, Integer order, String data);

	/**
	 * The parent is given as an item here rather than as a separate parent field id and custom id.
	 */
	AOListItem create(AOField aoField, String listItemType, String customId, Integer order, String data,
                      AOListItem parentListItem);

	AOListItem create(AOField aoField, String listItemType, String customId, Integer order, String data,
                      Integer parentFieldId, String parentCustomId);

	AOListItem create(Integer fieldId, String listItemType, String customId, Integer order, String data,
                      Integer parentFieldId, String parentCustomId);

	void save(AOListItem aoListItem);

	AOListItem[] getByField(AOField aoField);

	AOListItem[] getByFieldType(String fieldTypeKey);

	AOListItem[] getByFieldId(int fieldId);

	AOListItem [] getByFieldWithStream(AOField aoField);

	AOListItem[] getParent(AOListItem aoListItem);

	AOListItem get(Integer fieldId, String listOptionId, String parentCustomId);

	AOListItem[] get(Integer fieldId, String listOptionId);

	AOListItem[] getParentList(AOListItem aoListItem);

	AOListItem[] getParentListWithStream(AOListItem aoListItem);

	<D> void fillByField(List<D> data, Integer fieldId, Function<AOListItem, ? extends D> map);

	<D> void fillByField(List<D> data, AOField aoField, Function<AOListItem, ? extends D> map);

	<D> void fillByField(List<D> data, AOField aoField, List<String> customIds, Function<AOListItem, ? extends D> map);

	AOListItem[] get(AOField aoField, List<String> customIds);

	void delete(AOField... aoFields);

	void delete(AOListItem... aoListItems);

	/**
	 * These are the validating counterparts of the two delete overloads and take the same kinds of
	 * argument.
	 */
	void deleteWithValidation(AOField... aoFields);

	void deleteWithValidation(AOListItem... aoListItems);

	boolean hasChildren(AOListItem aoListItem);

	AOListItem[] getChildren(Integer parentFieldId, String parentCustomId);
}

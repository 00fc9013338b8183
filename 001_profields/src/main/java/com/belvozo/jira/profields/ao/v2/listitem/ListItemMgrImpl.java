/*
 * Creates, reads and deletes list items of fields through the shared base manager. An item belongs
 * to a field by field id and points at its parent by the parent's field id and custom id, not by
 * row id, so the parent and child lookups are where-clause queries on those pairs. The create
 * overloads narrow down to the Integer-field variant, which validates and writes every column, the
 * lower-case copies included; save recomputes those copies before writing. Reads of several items
 * sort by the order column ascending, and the fill methods stream only the listed columns into the
 * caller's list.
 */
package com.belvozo.jira.profields.ao.v2.listitem;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.historical.annotation.HistoricalClass;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.annotation.HistoricalOperation;

import java.util.List;
import java.util.function.Function;

import net.java.ao.DBParam;
import net.java.ao.Query;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import static com.belvozo.jira.profields.ao.v2.listitem.AOListItem.COLUMN_CUSTOM_ID;
import static com.belvozo.jira.profields.ao.v2.listitem.AOListItem.COLUMN_DATA;
import static com.belvozo.jira.profields.ao.v2.listitem.AOListItem.COLUMN_FIELD_ID;
import static com.belvozo.jira.profields.ao.v2.listitem.AOListItem.COLUMN_ID;
import static com.belvozo.jira.profields.ao.v2.listitem.AOListItem.COLUMN_LOWER_CUSTOM_ID;
import static com.belvozo.jira.profields.ao.v2.listitem.AOListItem.COLUMN_LOWER_DATA;
import static com.belvozo.jira.profields.ao.v2.listitem.AOListItem.COLUMN_ORDER;
import static com.belvozo.jira.profields.ao.v2.listitem.AOListItem.COLUMN_PARENT_CUSTOM_ID;
import static com.belvozo.jira.profields.ao.v2.listitem.AOListItem.COLUMN_PARENT_FIELD_ID;
import static com.belvozo.jira.profields.ao.v2.listitem.AOListItem.COLUMN_TYPE;

/**
 * Items of a field come in ITEM_ORDER. The lower-case copies of custom id and data are written on
 * every create and save. The parameter order of the creates is field, item type, custom id, order,
 * data, parent.
 */
@HistoricalClass
public class ListItemMgrImpl extends AoBaseManagerImpl<AOListItem, Integer> implements ListItemMgr {

	/**
	 * Where-clause templates with bound parameters; the IN template needs
	 * replacePlaceholderWithData before use.
	 */
	private static final String QUERY_FIELD = " " + COLUMN_FIELD_ID + " = ? ";
	private static final String QUERY_TYPE = " " + COLUMN_TYPE + " = ? ";
	private static final String QUERY_FIELD_AND_CUSTOM = QUERY_FIELD + "AND " + COLUMN_CUSTOM_ID + " = ? ";
	private static final String QUERY_FIELD_AND_PARENTS =
			QUERY_FIELD + "AND " + COLUMN_PARENT_CUSTOM_ID + " IN ( " + PLACEHOLDER + " ) ";
	/**
	 * Finds children by matching this item's field id and custom id against the parent columns.
	 */
	private static final String QUERY_CHILDREN =
			" " + COLUMN_PARENT_FIELD_ID + " = ? AND " + COLUMN_PARENT_CUSTOM_ID + " = ? ";

	/**
	 * Ascending by the order column, used by every ordered read in this class.
	 */
	private static final String ORDER_BY_ORDER = COLUMN_ORDER + " ASC";

	/**
	 * The columns the stream and fill reads load, the lower-case copies included.
	 */
	private static final String[] ALL_FIELDS = {
			COLUMN_ID,
			COLUMN_FIELD_ID,
			COLUMN_CUSTOM_ID,
			COLUMN_LOWER_CUSTOM_ID,
			COLUMN_PARENT_FIELD_ID,
			COLUMN_PARENT_CUSTOM_ID,
			COLUMN_TYPE,
			COLUMN_DATA,
			COLUMN_LOWER_DATA,
			COLUMN_ORDER
	};

	public ListItemMgrImpl(ActiveObjects ao) {
		super(ao);
	}

	@Override
	public AOListItem create(AOField aoField, String listItemType, String customId, Integer order, String data) {
		// No parent, so both parent columns are written as null.
		return create(aoField, listItemType, customId, order, data, (Integer) null, null);
	}

	@Override
	public AOListItem create(AOField aoField, String listItemType, String customId, Integer order, String data,
							 AOListItem parentListItem) {
		// The parent is stored as its field id and custom id; a null parent gives two nulls.
		return create(aoField, listItemType, customId, order, data,
				parentListItem == null ? null : parentListItem.getFieldId(),
				parentListItem == null ? null : parentListItem.getCustomId());
	}

	@Override
	public AOListItem create(AOField aoField, String listItemType, String customId, Integer order, String data,
							 Integer parentFieldId, String parentCustomId) {
		// The field is checked before its id is read, so a null field throws
		// IllegalArgumentException and not NullPointerException.
		Validate.isTrue(aoField != null, "Field is required");
		return create(aoField.getID(), listItemType, customId, order, data, parentFieldId, parentCustomId);
	}

	/**
	 * Field, item type and custom id are required.
	 */
	@Override
	public AOListItem create(Integer fieldId, String listItemType, String customId, Integer order, String data,
							 Integer parentFieldId, String parentCustomId) {
		// The order, the data and both parent values may be null.
		Validate.isTrue(fieldId != null && StringUtils.isNotBlank(listItemType) && StringUtils.isNotBlank(customId),
				"Field, item type and custom id are required");
		// StringUtils.lowerCase keeps null as null, e.g. custom id "AbC" also stores "abc" and
		// null data stores null in both columns.
		return super.create(
				new DBParam(COLUMN_FIELD_ID, fieldId),
				new DBParam(COLUMN_TYPE, listItemType),
				new DBParam(COLUMN_CUSTOM_ID, customId),
				new DBParam(COLUMN_LOWER_CUSTOM_ID, StringUtils.lowerCase(customId)),
				new DBParam(COLUMN_ORDER, order),
				new DBParam(COLUMN_DATA, data),
				new DBParam(COLUMN_LOWER_DATA, StringUtils.lowerCase(data)),
				new DBParam(COLUMN_PARENT_FIELD_ID, parentFieldId),
				new DBParam(COLUMN_PARENT_CUSTOM_ID, parentCustomId)
		);
	}

	@Override
	@HistoricalMethod(action = HistoricalOperation.UPDATE)
	public void save(AOListItem aoListItem) {
		// Recomputed on every save so the copies follow changes made through the setters; the
		// entity is read before any check, so it must not be null.
		aoListItem.setLowerCustomId(StringUtils.lowerCase(aoListItem.getCustomId()));
		aoListItem.setLowerData(StringUtils.lowerCase(aoListItem.getData()));
		super.save(aoListItem);
	}

	@Override
	@HistoricalMethod(action = HistoricalOperation.DELETE)
	public void delete(AOListItem... aoListItems) {
		super.delete(aoListItems);
	}

	@Override
	public void delete(AOField... aoFields) {
		if (aoFields != null) {
			for (AOField aoField : aoFields) {
				// Each field's items are fetched and then deleted; a null field gives an empty
				// array, which deletes nothing.
				delete(getByField(aoField));
			}
		}
	}

	/**
	 * Refuses, before deleting anything, a null item. Callers that delete single items apply the
	 * parent-delete rule themselves; a whole list is replaced with its parents.
	 */
	@Override
	public void deleteWithValidation(AOListItem... aoListItems) {
		if (aoListItems == null) {
			return;
		}
		// Throws IllegalArgumentException before anything is deleted, so a null anywhere in the
		// array leaves every item in place.
		Validate.noNullElements(aoListItems, "List item is required");
		delete(aoListItems);
	}

	@Override
	public void deleteWithValidation(AOField... aoFields) {
		if (aoFields != null) {
			for (AOField aoField : aoFields) {
				// Loads each field's items and runs them through the validating delete.
				deleteWithValidation(getByField(aoField));
			}
		}
	}

	@Override
	public AOListItem[] getByField(AOField aoField) {
		// A null field returns an empty array without a query.
		return aoField == null ? getEmptyArray() : getByFieldId(aoField.getID());
	}

	@Override
	public AOListItem[] getByFieldType(String fieldTypeKey) {
		// Filters on the item type column with the given key, in item order.
		return getByFilterWithOrder(QUERY_TYPE, ORDER_BY_ORDER, fieldTypeKey);
	}

	@Override
	public AOListItem[] getByFieldId(int fieldId) {
		return getByFilterWithOrder(QUERY_FIELD, ORDER_BY_ORDER, fieldId);
	}

	@Override
	public AOListItem[] getByFieldWithStream(AOField aoField) {
		// Streams only the listed columns, sorted by order; a null field gives an empty array.
		return aoField == null ? getEmptyArray() : getByFilterWithStreamWithOrder(QUERY_FIELD, ORDER_BY_ORDER, aoField.getID());
	}

	/**
	 * The item's parent, as an array of at most one.
	 */
	@Override
	public AOListItem[] getParent(AOListItem aoListItem) {
		// Both parent columns must be set; if either is null there is no parent to look up.
		if (aoListItem == null || aoListItem.getParentFieldId() == null || aoListItem.getParentCustomId() == null) {
			return getEmptyArray();
		}
		// Resolves to the two-argument get, which matches items by field id and custom id under
		// any parent.
		return get(aoListItem.getParentFieldId(), aoListItem.getParentCustomId());
	}

	/**
	 * A null parent custom id matches items without parent.
	 */
	@Override
	public AOListItem get(Integer fieldId, String listOptionId, String parentCustomId) {
		// SQL "= NULL" never matches, so a missing parent needs its own IS NULL clause with one
		// parameter fewer.
		if (parentCustomId == null) {
			return first(getByFilter(QUERY_FIELD_AND_CUSTOM + "AND " + COLUMN_PARENT_CUSTOM_ID + " IS NULL ",
					fieldId, listOptionId));
		}
		return first(getByFilter(QUERY_FIELD_AND_CUSTOM + "AND " + COLUMN_PARENT_CUSTOM_ID + " = ? ",
				fieldId, listOptionId, parentCustomId));
	}

	@Override
	public AOListItem[] get(Integer fieldId, String listOptionId) {
		// Every item of the field with this custom id, whatever its parent, in item order.
		return getByFilterWithOrder(QUERY_FIELD_AND_CUSTOM, ORDER_BY_ORDER, fieldId, listOptionId);
	}

	/**
	 * All items of the parent field of the item.
	 */
	@Override
	public AOListItem[] getParentList(AOListItem aoListItem) {
		// Loads the whole item list of the parent field, not only the parent item.
		return aoListItem == null || aoListItem.getParentFieldId() == null
				? getEmptyArray() : getByFieldId(aoListItem.getParentFieldId());
	}

	@Override
	public AOListItem[] getParentListWithStream(AOListItem aoListItem) {
		// Same rule as getParentList, but streams only the listed columns.
		return aoListItem == null || aoListItem.getParentFieldId() == null
				? getEmptyArray() : getByFilterWithStreamWithOrder(QUERY_FIELD, ORDER_BY_ORDER, aoListItem.getParentFieldId());
	}

	@Override
	public <D> void fillByField(List<D> data, Integer fieldId, Function<AOListItem, ? extends D> map) {
		// A null field id is still bound into the query.
		fillWithOrder(data, map, QUERY_FIELD, ORDER_BY_ORDER, fieldId);
	}

	@Override
	public <D> void fillByField(List<D> data, AOField aoField, Function<AOListItem, ? extends D> map) {
		if (aoField != null) {
			// A null field adds nothing and leaves the list alone.
			fillByField(data, aoField.getID(), map);
		}
	}

	/**
	 * Items of the field under the given parent custom ids; with no parent ids, all its items.
	 */
	@Override
	public <D> void fillByField(List<D> data, AOField aoField, List<String> customIds, Function<AOListItem, ? extends D> map) {
		if (aoField == null) {
			return;
		}
		// A null or empty list drops the parent filter, so all the field's items are added.
		if (customIds == null || customIds.isEmpty()) {
			fillByField(data, aoField, map);
			return;
		}
		// The parameters come in template order, field id first, e.g. field 5 with ["a", "b"]
		// gives "= ? AND ... IN ( ?, ? )" bound to 5, "a", "b".
		fillWithOrder(data, map, replacePlaceholderWithData(QUERY_FIELD_AND_PARENTS, customIds.size()), ORDER_BY_ORDER,
				ArrayUtils.addAll(new Object[]{aoField.getID()}, customIds.toArray()));
	}

	/**
	 * Items of the field under the given parent custom ids; with no parent ids, all its items.
	 */
	@Override
	public AOListItem[] get(AOField aoField, List<String> customIds) {
		if (aoField == null) {
			return getEmptyArray();
		}
		if (customIds == null || customIds.isEmpty()) {
			return getByField(aoField);
		}
		// Built like the fill variant above, but reads full entities into an array.
		return getByFilterWithOrder(replacePlaceholderWithData(QUERY_FIELD_AND_PARENTS, customIds.size()), ORDER_BY_ORDER,
				ArrayUtils.addAll(new Object[]{aoField.getID()}, customIds.toArray()));
	}

	@Override
	public boolean hasChildren(AOListItem aoListItem) {
		// limit(1) ends the query at the first child found; a null item is reported as having
		// none.
		return aoListItem != null && get(Query.select().where(QUERY_CHILDREN, aoListItem.getFieldId(), aoListItem.getCustomId())
				.limit(1)).length > 0;
	}

	@Override
	public AOListItem[] getChildren(Integer parentFieldId, String parentCustomId) {
		// Every item whose parent columns match the pair, in item order.
		return getByFilterWithOrder(QUERY_CHILDREN, ORDER_BY_ORDER, parentFieldId, parentCustomId);
	}

	@Override
	protected String[] getArrayFields() {
		return ALL_FIELDS;
	}

	@Override
	protected Class<AOListItem> getEntityClass() {
		return AOListItem.class;
	}
}

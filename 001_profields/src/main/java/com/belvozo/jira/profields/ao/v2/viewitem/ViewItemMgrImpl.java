/*
 * Stores and reads the view items of layouts through Active Objects. Each create overload turns
 * its parent and field objects into ids before delegating, so only one method builds the row from
 * six DBParam values. Lookups by layout, parent or field run a where-clause fragment with one
 * placeholder bound to that id. The isFieldRequired check joins three fragments into one query.
 * The save and delete methods pass through to the base manager and exist so they can carry the
 * historical annotations.
 */
package com.belvozo.jira.profields.ao.v2.viewitem;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.layout.AOLayout;
import com.belvozo.jira.profields.historical.annotation.HistoricalClass;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.annotation.HistoricalOperation;

import net.java.ao.DBParam;
import net.java.ao.Query;

import static com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem.COLUMN_FIELD;
import static com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem.COLUMN_ID;
import static com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem.COLUMN_LAYOUT;
import static com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem.COLUMN_NAME;
import static com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem.COLUMN_PARENT;
import static com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem.COLUMN_POSITION;
import static com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem.COLUMN_REQUIRED;

/**
 * The items of the layouts. Every create ends in the one taking ids, which gives null without
 * layout.
 */
@HistoricalClass
public class ViewItemMgrImpl extends AoBaseManagerImpl<AOViewItem, Integer> implements ViewItemMgr {

    /**
     * Where-clause fragment whose single placeholder is bound to a layout id; the surrounding
     * spaces let fragments be joined without extra padding.
     */
    private static final String QUERY_LAYOUT = " " + COLUMN_LAYOUT + " = ? ";
    private static final String QUERY_PARENT = " " + COLUMN_PARENT + " = ? ";
    private static final String QUERY_FIELD = " " + COLUMN_FIELD + " = ? ";
    /**
     * Joined, this reads " <layout> = ? AND <field> = ? AND <required> = ? ", and isFieldRequired
     * binds layout id, field id and true in that order.
     */
    private static final String QUERY_REQUIRED_FIELD =
            QUERY_LAYOUT + "AND" + QUERY_FIELD + "AND " + COLUMN_REQUIRED + " = ? ";

    /**
     * All seven columns of the entity, including the id, handed to the base manager through
     * getArrayFields.
     */
    private static final String[] ALL_FIELDS = {
            COLUMN_ID,
            COLUMN_LAYOUT,
            COLUMN_NAME,
            COLUMN_PARENT,
            COLUMN_POSITION,
            COLUMN_FIELD,
            COLUMN_REQUIRED
    };

    public ViewItemMgrImpl(ActiveObjects ao) {
        super(ao);
    }

    @Override
    public AOViewItem create(AOLayout layout, Integer position) {
        // The (Integer) cast on the fourth argument picks the id-based overload; with a bare null
        // the call would be ambiguous against the overload taking an AOViewItem parent and an
        // AOField.
        return create(layout, position, null, (Integer) null, null, false);
    }

    @Override
    public AOViewItem create(AOLayout layout, Integer position, String name) {
        return create(layout, position, name, (Integer) null, null, false);
    }

    @Override
    public AOViewItem create(AOLayout layout, Integer position, AOViewItem parent) {
        // Delegates to the name-and-parent overload with no name.
        return create(layout, position, null, parent);
    }

    @Override
    public AOViewItem create(AOLayout layout, Integer position, String name, AOViewItem parent) {
        // A null parent gives a null parent id, making a top-level item of the layout.
        return create(layout, position, name, parent == null ? null : parent.getID(), null, false);
    }

    @Override
    public AOViewItem create(AOLayout layout, Integer position, AOViewItem parent, Integer fieldId, boolean required) {
        // The field id is passed through unchecked, so a null id leaves the item without a field.
        return create(layout, position, null, parent == null ? null : parent.getID(), fieldId, required);
    }

    @Override
    public AOViewItem create(AOLayout layout, Integer position, String name, AOViewItem parent, AOField field, boolean required) {
        // A null field is stored as a null field id rather than failing on getID.
        return create(layout, position, name, parent == null ? null : parent.getID(), field == null ? null : field.getID(), required);
    }

    @Override
    @HistoricalMethod
    public AOViewItem create(AOLayout layout, Integer position, String name, Integer parentId, Integer idField, boolean required) {
        // Without a layout nothing is written, so callers get null and must check for it.
        if (layout == null) {
            return null;
        }
        // Position, name, parent and field are written exactly as given, nulls included; only the
        // layout is resolved to its id here.
        return super.create(
                new DBParam(COLUMN_LAYOUT, layout.getID()),
                new DBParam(COLUMN_POSITION, position),
                new DBParam(COLUMN_NAME, name),
                new DBParam(COLUMN_PARENT, parentId),
                new DBParam(COLUMN_FIELD, idField),
                new DBParam(COLUMN_REQUIRED, required)
        );
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.UPDATE)
    public void save(AOViewItem item) {
        // Overridden only to carry the HistoricalMethod annotation with action UPDATE; the write
        // itself is the base manager's.
        super.save(item);
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.DELETE)
    public void delete(AOViewItem... items) {
        // Overridden only to carry the HistoricalMethod annotation with action DELETE.
        super.delete(items);
    }

    @Override
    public AOViewItem[] getByLayout(AOLayout layout) {
        // A null layout yields an empty array, not null, so callers can iterate the result
        // directly.
        return layout == null ? getEmptyArray() : getByFilter(QUERY_LAYOUT, layout.getID());
    }

    @Override
    public AOViewItem[] getByLayoutWithStream(AOLayout layout) {
        return layout == null ? getEmptyArray() : getByFilterWithStream(QUERY_LAYOUT, layout.getID());
    }

    @Override
    public AOViewItem[] getChildren(Integer idParent) {
        // The parent id is bound as given, with no null check as in the layout and field lookups.
        return getByFilter(QUERY_PARENT, idParent);
    }

    @Override
    public AOViewItem[] getChildrenWithStream(Integer idParent) {
        return getByFilterWithStream(QUERY_PARENT, idParent);
    }

    @Override
    public AOViewItem[] getByField(AOField field) {
        return field == null ? getEmptyArray() : getByFilter(QUERY_FIELD, field.getID());
    }

    @Override
    public boolean isFieldRequired(AOLayout layout, Integer fieldId) {
        // Null layout or field id returns false without a query. Only existence matters, so
        // limit(1) fetches at most one row: for layout 5 and field 12, one matching required row
        // gives length 1 and true.
        return layout != null && fieldId != null
                && get(Query.select().where(QUERY_REQUIRED_FIELD, layout.getID(), fieldId, true).limit(1)).length > 0;
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    @Override
    protected Class<AOViewItem> getEntityClass() {
        return AOViewItem.class;
    }
}

/*
 * Keeps the columns of each saved filter as rows that link a filter id, a field id and a position.
 * Reads for a filter are sorted by position, ascending, while reads for a field are unordered. The
 * delete helpers look rows up through these reads and pass them to the history-annotated delete.
 * The filter manager in this document calls deleteByFilter and deleteByField through
 * FilterFieldsMgr when a filter is deleted or a field is unlinked.
 */
package com.belvozo.jira.profields.ao.v2.projectfilter.fields;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter;
import com.belvozo.jira.profields.historical.annotation.HistoricalClass;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.annotation.HistoricalOperation;

import java.util.List;
import java.util.function.Function;

import net.java.ao.DBParam;

import org.apache.commons.lang3.Validate;

import static com.belvozo.jira.profields.ao.v2.projectfilter.fields.AOFilterField.COLUMN_FIELD_ID;
import static com.belvozo.jira.profields.ao.v2.projectfilter.fields.AOFilterField.COLUMN_FILTER_ID;
import static com.belvozo.jira.profields.ao.v2.projectfilter.fields.AOFilterField.COLUMN_ID;
import static com.belvozo.jira.profields.ao.v2.projectfilter.fields.AOFilterField.COLUMN_POSITION;

/**
 * The columns of a filter, read in POSITION order.
 */
@HistoricalClass
public class FilterFieldsMgrImpl extends AoBaseManagerImpl<AOFilterField, Integer> implements FilterFieldsMgr {

    private static final String QUERY_FILTER = " " + COLUMN_FILTER_ID + " = ? ";
    private static final String QUERY_FIELD = " " + COLUMN_FIELD_ID + " = ? ";
    /**
     * Gives " <filter> = ? AND <field> = ? "; the filter id is bound first, then the field id.
     */
    private static final String QUERY_FILTER_AND_FIELD = QUERY_FILTER + "AND" + QUERY_FIELD;

    private static final String ORDER_BY_POSITION = COLUMN_POSITION + " ASC";

    private static final String[] ALL_FIELDS = {
            COLUMN_ID,
            COLUMN_POSITION,
            COLUMN_FILTER_ID,
            COLUMN_FIELD_ID
    };

    public FilterFieldsMgrImpl(ActiveObjects ao) {
        super(ao);
    }

    @Override
    public AOFilterField create(Integer position, AOFilter filter, Integer fieldId) {
        // A null filter becomes a null id, which the other create rejects with
        // IllegalArgumentException.
        return create(position, filter == null ? null : filter.getID(), fieldId);
    }

    @Override
    @HistoricalMethod
    public AOFilterField create(Integer position, Integer filterId, Integer fieldId) {
        // Only the filter id is required; position and field id may be null.
        Validate.isTrue(filterId != null, "Filter is required");
        return super.create(
                new DBParam(COLUMN_POSITION, position),
                new DBParam(COLUMN_FILTER_ID, filterId),
                new DBParam(COLUMN_FIELD_ID, fieldId)
        );
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.DELETE)
    public void delete(AOFilterField... filterField) {
        super.delete(filterField);
    }

    @Override
    public AOFilterField get(AOFilter filter, AOField field) {
        // The first row linking this filter to this field, or null without a query when either
        // argument is null.
        return filter == null || field == null ? null : first(getByFilter(QUERY_FILTER_AND_FIELD, filter.getID(), field.getID()));
    }

    @Override
    public AOFilterField[] get(AOFilter filter) {
        return filter == null ? getEmptyArray() : getByFilterWithOrder(QUERY_FILTER, ORDER_BY_POSITION, filter.getID());
    }

    @Override
    public AOFilterField[] get(AOField field) {
        // No order is applied here, unlike get(AOFilter).
        return field == null ? getEmptyArray() : getByFilter(QUERY_FIELD, field.getID());
    }

    @Override
    public <D> void fillByFilter(final List<D> target, final Function<AOFilterField, D> mapper, AOFilter filter) {
        if (filter != null) {
            // The Integer overload below does no null check, so a missing filter is caught here.
            fillByFilter(target, mapper, filter.getID());
        }
    }

    @Override
    public <D> void fillByFilter(final List<D> target, final Function<AOFilterField, D> mapper, final Integer filterId) {
        fillWithOrder(target, mapper, QUERY_FILTER, ORDER_BY_POSITION, filterId);
    }

    @Override
    public void delete(AOFilter filter, AOField field) {
        // get returns a single row or null, which Java wraps as a one-element array for the
        // varargs delete.
        delete(get(filter, field));
    }

    @Override
    public void deleteByField(AOField field) {
        // Removes every column row that shows this field, across all filters; a null field gives
        // an empty array.
        delete(get(field));
    }

    @Override
    public void deleteByFilter(AOFilter filter) {
        // Removes all columns of the filter; FilterMgrImpl.delete calls this before deleting the
        // filter itself.
        delete(get(filter));
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    @Override
    protected Class<AOFilterField> getEntityClass() {
        return AOFilterField.class;
    }
}

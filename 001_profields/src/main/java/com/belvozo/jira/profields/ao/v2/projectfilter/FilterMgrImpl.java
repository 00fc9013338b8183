/*
 * Manages saved filters. Each row holds a name, a description, PQL text, the owner's user key, a
 * public flag, advanced and sidebar flags, and a sort column with its direction. Visibility is
 * built into the queries: with a user, the owner's filters and public ones match; without a user,
 * only public ones match. Deleting a filter first removes its column rows through FilterFieldsMgr
 * and then its favourites. Removing a field clears it from filter columns and from sort settings.
 * Writes go through history-annotated methods, and list reads are ordered by name, ascending.
 */
package com.belvozo.jira.profields.ao.v2.projectfilter;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.projectfilter.fields.FilterFieldsMgr;
import com.belvozo.jira.profields.historical.annotation.HistoricalClass;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.annotation.HistoricalOperation;

import java.util.List;
import java.util.function.Function;

import net.java.ao.DBParam;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import static com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter.COLUMN_ADVANCED;
import static com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter.COLUMN_DESCRIPTION;
import static com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter.COLUMN_ID;
import static com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter.COLUMN_NAME;
import static com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter.COLUMN_OPEN_SIDEBAR;
import static com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter.COLUMN_PQL;
import static com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter.COLUMN_PUBLIC;
import static com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter.COLUMN_SORT_ASC;
import static com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter.COLUMN_SORT_COLUMN;
import static com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter.COLUMN_USERKEY;

/**
 * Saved filters. A user sees the filters he owns and the public ones. Deleting a filter also
 * deletes its columns and the favourites that point at it.
 */
@HistoricalClass
public class FilterMgrImpl extends AoBaseManagerImpl<AOFilter, Integer> implements FilterMgr {

    private static final String QUERY_ID = " " + COLUMN_ID + " = ? ";
    private static final String QUERY_NAME = " " + COLUMN_NAME + " = ? ";
    private static final String QUERY_USER = " " + COLUMN_USERKEY + " = ? ";
    private static final String QUERY_PUBLIC = " " + COLUMN_PUBLIC + " = ? ";
    private static final String QUERY_SORT_COLUMN = " " + COLUMN_SORT_COLUMN + " = ? ";
    /**
     * The parentheses make the OR group as (owner OR public) when this is appended after "AND",
     * rather than binding to the condition before it. Bind order is the user key, then the public
     * flag true.
     */
    private static final String QUERY_USER_OR_PUBLIC = " (" + QUERY_USER + "OR" + QUERY_PUBLIC + ") ";

    private static final String ORDER_BY_NAME = COLUMN_NAME + " ASC";

    private static final String[] ALL_FIELDS = {
            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_DESCRIPTION,
            COLUMN_PQL,
            COLUMN_USERKEY,
            COLUMN_PUBLIC,
            COLUMN_ADVANCED,
            COLUMN_OPEN_SIDEBAR,
            COLUMN_SORT_COLUMN,
            COLUMN_SORT_ASC
    };

    /**
     * Used to delete the column rows of a filter or a field.
     */
    private final FilterFieldsMgr filterFieldsMgr;

    public FilterMgrImpl(ActiveObjects ao, FilterFieldsMgr filterFieldsMgr) {
        super(ao);
        this.filterFieldsMgr = filterFieldsMgr;
    }

    @Override
    @HistoricalMethod
    public AOFilter create(final String name, final String description, final String pql, final String userkey,
                           final Boolean isPublic, final Boolean isAdvanced, final Boolean openSidebar,
                           final Integer sortColumn, final Boolean ascendingSort) {
        // Only the name is checked: a blank one throws IllegalArgumentException. Every other
        // argument, including the owner key and the flags, may be null.
        Validate.isTrue(StringUtils.isNotBlank(name), "Filter name is required");
        return super.create(
                new DBParam(COLUMN_NAME, name),
                new DBParam(COLUMN_DESCRIPTION, description),
                new DBParam(COLUMN_PQL, pql),
                new DBParam(COLUMN_USERKEY, userkey),
                new DBParam(COLUMN_PUBLIC, isPublic),
                new DBParam(COLUMN_ADVANCED, isAdvanced),
                new DBParam(COLUMN_OPEN_SIDEBAR, openSidebar),
                new DBParam(COLUMN_SORT_COLUMN, sortColumn),
                new DBParam(COLUMN_SORT_ASC, ascendingSort)
        );
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.UPDATE)
    public void save(AOFilter filter) {
        super.save(filter);
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.DELETE)
    public void delete(AOFilter... filters) {
        // Dependent rows are removed first, while each filter can still be read, since
        // getFavouriteFilters() is called on it. Null entries and a null array are skipped here
        // and handed on unchanged to the inherited delete.
        if (filters != null) {
            for (AOFilter filter : filters) {
                if (filter != null) {
                    filterFieldsMgr.deleteByFilter(filter);
                    // Favourites are deleted through ActiveObjects directly, not through the
                    // favourite filter manager's delete.
                    ao.delete(filter.getFavouriteFilters());
                }
            }
        }
        super.delete(filters);
    }

    @Override
    public boolean nameExists(String name) {
        // Exact match on the whole name, across all owners, public or not; true when at least one
        // row has it.
        return getByFilter(QUERY_NAME, name).length > 0;
    }

    /**
     * The filter when the user owns it or it is public; without user, only a public one.
     */
    @Override
    public AOFilter get(ApplicationUser user, Integer id) {
        if (id == null) {
            return null;
        }
        // Example: a user with key k and id 5 binds (5, k, true) to " <id> = ? AND ( <user> = ? OR
        // <public> = ? ) ". With no user, (5, true) is bound to the id-and-public query.
        return user == null
                ? first(getByFilter(QUERY_ID + "AND" + QUERY_PUBLIC, id, true))
                : first(getByFilter(QUERY_ID + "AND" + QUERY_USER_OR_PUBLIC, id, user.getKey(), true));
    }

    @Override
    public AOFilter getById(final Integer id) {
        // Inherited lookup by primary key, with no owner or public check, unlike get(user, id).
        return get(id);
    }

    @Override
    public AOFilter[] getByUserAndPublic(final ApplicationUser user) {
        // A null user gives the public filters only, rather than the empty array that getByUser
        // returns.
        return user == null
                ? getByFilterWithOrder(QUERY_PUBLIC, ORDER_BY_NAME, true)
                : getByFilterWithOrder(QUERY_USER_OR_PUBLIC, ORDER_BY_NAME, user.getKey(), true);
    }

    @Override
    public AOFilter[] getByUser(final ApplicationUser user) {
        return user == null ? getEmptyArray() : getByFilterWithOrder(QUERY_USER, ORDER_BY_NAME, user.getKey());
    }

    @Override
    public AOFilter[] getByUserWithStream(final ApplicationUser user) {
        return user == null ? getEmptyArray() : getByFilterWithStreamWithOrder(QUERY_USER, ORDER_BY_NAME, user.getKey());
    }

    @Override
    public <T> void fillByUserAndPublic(List<T> target, ApplicationUser applicationUser, Function<AOFilter, T> mapper) {
        if (applicationUser == null) {
            // Same rule as getByUserAndPublic: no user means public filters only.
            fillByPublics(target, mapper);
        } else {
            fillWithOrder(target, mapper, QUERY_USER_OR_PUBLIC, ORDER_BY_NAME, applicationUser.getKey(), true);
        }
    }

    @Override
    public <T> void fillByPublics(List<T> target, Function<AOFilter, T> mapper) {
        fillWithOrder(target, mapper, QUERY_PUBLIC, ORDER_BY_NAME, true);
    }

    @Override
    public <T> void fillByUser(List<T> target, ApplicationUser applicationUser, Function<AOFilter, T> mapper) {
        // Only the user's own filters; public ones owned by others are left out, and a null user
        // adds nothing.
        if (applicationUser != null) {
            fillWithOrder(target, mapper, QUERY_USER, ORDER_BY_NAME, applicationUser.getKey());
        }
    }

    /**
     * Removes the field from the columns of every filter and from the sort of the filters sorted
     * by it.
     */
    @Override
    public void removeRelationshipWithField(AOField field) {
        if (field == null) {
            return;
        }
        // Column rows are deleted before the sort columns are cleared; both steps key on the
        // field's id.
        filterFieldsMgr.deleteByField(field);
        // The sort column holds a field id, so filters sorted by this field match. Each one is
        // saved through save, so the change goes through the history-annotated update.
        for (AOFilter filter : getByFilter(QUERY_SORT_COLUMN, field.getID())) {
            filter.setSortColumn(null);
            save(filter);
        }
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    @Override
    protected Class<AOFilter> getEntityClass() {
        return AOFilter.class;
    }
}

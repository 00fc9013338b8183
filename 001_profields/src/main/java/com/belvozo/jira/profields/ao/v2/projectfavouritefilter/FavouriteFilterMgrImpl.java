/*
 * Keeps each user's favourite filters as rows holding a filter id, a filter name and the user key.
 * Reads by user are ordered by filter name, ascending. A null user gives an empty result, or
 * leaves the target list as it was, instead of querying. Create, save and delete pass to the
 * inherited manager under history annotations.
 */
package com.belvozo.jira.profields.ao.v2.projectfavouritefilter;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;
import com.belvozo.jira.profields.historical.annotation.HistoricalClass;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.annotation.HistoricalOperation;

import java.util.List;
import java.util.function.Function;

import net.java.ao.DBParam;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import static com.belvozo.jira.profields.ao.v2.projectfavouritefilter.AOFavouriteFilter.COLUMN_ID;
import static com.belvozo.jira.profields.ao.v2.projectfavouritefilter.AOFavouriteFilter.COLUMN_USERKEY;
import static com.belvozo.jira.profields.ao.v2.projectfavouritefilter.AOFavouriteFilter.FILTER_ID;
import static com.belvozo.jira.profields.ao.v2.projectfavouritefilter.AOFavouriteFilter.FILTER_NAME;

/**
 * Favourite filters of each user, stored by user key.
 */
@HistoricalClass
public class FavouriteFilterMgrImpl extends AoBaseManagerImpl<AOFavouriteFilter, Integer> implements FavouriteFilterMgr {

    private static final String QUERY_USER = " " + COLUMN_USERKEY + " = ? ";
    private static final String QUERY_FILTER = " " + FILTER_ID + " = ? ";
    /**
     * Joins into " <id> = ? AND <user key> = ? ", relying on the space that QUERY_USER starts
     * with. The row id is bound before the user key.
     */
    private static final String QUERY_ID_AND_USER = " " + COLUMN_ID + " = ? AND" + QUERY_USER;

    private static final String ORDER_BY_NAME = FILTER_NAME + " ASC";

    private static final String[] ALL_FIELDS = {
            COLUMN_ID,
            FILTER_ID,
            FILTER_NAME,
            COLUMN_USERKEY
    };

    public FavouriteFilterMgrImpl(ActiveObjects ao) {
        super(ao);
    }

    @Override
    @HistoricalMethod
    public AOFavouriteFilter create(Integer filterId, String name, String userKey) {
        // Throws IllegalArgumentException when the filter id is null or the user key is blank; the
        // name may be null.
        Validate.isTrue(filterId != null && StringUtils.isNotBlank(userKey), "Filter and user are required");
        return super.create(
                new DBParam(FILTER_ID, filterId),
                new DBParam(FILTER_NAME, name),
                new DBParam(COLUMN_USERKEY, userKey)
        );
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.UPDATE)
    public void save(AOFavouriteFilter aoFavouriteFilter) {
        super.save(aoFavouriteFilter);
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.DELETE)
    public void delete(AOFavouriteFilter... aoFavouriteFilters) {
        super.delete(aoFavouriteFilters);
    }

    @Override
    public AOFavouriteFilter get(ApplicationUser user, Integer id) {
        // id is this table's row id, not the filter id. A row is matched only when it also carries
        // the user's key, so another user's favourite is not matched.
        return user == null || id == null ? null : first(getByFilter(QUERY_ID_AND_USER, id, user.getKey()));
    }

    @Override
    public AOFavouriteFilter getByFilterId(Integer filterId) {
        // Matches on the filter id alone, across all users, and returns the first such row.
        return filterId == null ? null : first(getByFilter(QUERY_FILTER, filterId));
    }

    @Override
    public AOFavouriteFilter[] getByUser(ApplicationUser user) {
        // Same query and order as fillByUser, but this returns the array instead of mapping into a
        // list.
        return user == null ? getEmptyArray() : getByFilterWithOrder(QUERY_USER, ORDER_BY_NAME, user.getKey());
    }

    @Override
    public AOFavouriteFilter[] getByUserWithStream(ApplicationUser user) {
        return user == null ? getEmptyArray() : getByFilterWithStreamWithOrder(QUERY_USER, ORDER_BY_NAME, user.getKey());
    }

    @Override
    public <T> void fillByUser(List<T> list, ApplicationUser user, Function<AOFavouriteFilter, T> mapper) {
        if (user != null) {
            // The user key is the only bind value; ORDER_BY_NAME sorts the rows by filter name,
            // ascending.
            fillWithOrder(list, mapper, QUERY_USER, ORDER_BY_NAME, user.getKey());
        }
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    @Override
    protected Class<AOFavouriteFilter> getEntityClass() {
        return AOFavouriteFilter.class;
    }
}

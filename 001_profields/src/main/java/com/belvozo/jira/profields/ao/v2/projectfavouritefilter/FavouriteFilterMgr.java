/*
 * Manager for AOFavouriteFilter entities keyed by Integer: creates from filter ID, name and user
 * key, saves, looks up by ID, user or filter ID, and deletes in bulk; fillByUser takes a caller's
 * list and a mapper from entity to element type.
 */
package com.belvozo.jira.profields.ao.v2.projectfavouritefilter;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.v2.AoBaseManager;

import java.util.List;
import java.util.function.Function;

public interface FavouriteFilterMgr extends AoBaseManager<AOFavouriteFilter, Integer> {

    AOFavouriteFilter create(Integer filterId, String name, String userKey);

    void save(AOFavouriteFilter aoFavouriteFilter);

    AOFavouriteFilter get(ApplicationUser user, Integer id);

    AOFavouriteFilter get(Integer id);

    AOFavouriteFilter getByFilterId(Integer filterId);

    AOFavouriteFilter[] getByUser(ApplicationUser user);

    AOFavouriteFilter[] getByUserWithStream(ApplicationUser user);

    <T> void fillByUser(List<T> list, ApplicationUser user, Function<AOFavouriteFilter, T> mapper);

    void delete(AOFavouriteFilter... aoFavouriteFilters);
}

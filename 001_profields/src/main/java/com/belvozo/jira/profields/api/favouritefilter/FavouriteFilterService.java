/*
 * A favourite filter is made by taking a builder from getFavouriteFilterBuilder, filling it in and
 * passing it to create; get finds favourites by owner or by filter id.
 */
package com.belvozo.jira.profields.api.favouritefilter;

import java.util.List;

public interface FavouriteFilterService {

    FavouriteFilterBuilder getFavouriteFilterBuilder();

    List<FavouriteFilter> get(String owner);

    FavouriteFilter get(Integer filterId);

    FavouriteFilter create(FavouriteFilterBuilder favouriteFilterBuilder);

    void delete(FavouriteFilter favouriteFilter);
}

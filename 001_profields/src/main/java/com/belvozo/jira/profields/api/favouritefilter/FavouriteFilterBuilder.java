/*
 * Holds the input for FavouriteFilterService.create. Only the owner and the filter id can be set
 * here, and both setters return the builder so the calls can be chained.
 */
package com.belvozo.jira.profields.api.favouritefilter;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.filter.Filter;

public interface FavouriteFilterBuilder<T extends Field> {

    Integer getFavouriteFilterId();

    String getFavouriteFilterName();

    FavouriteFilterBuilder setFavouriteFilterOwner(String username);

    String getFavouriteFilterOwner();

    FavouriteFilterBuilder setFilterId(Integer filterId);

    Integer getFilterId();

    Filter getFilter();

}

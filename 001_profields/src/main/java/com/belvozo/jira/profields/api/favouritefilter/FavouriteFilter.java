/*
 * Read-only view of a favourite filter: its id, name and owner, plus the linked filter and that
 * filter's id.
 */
package com.belvozo.jira.profields.api.favouritefilter;

import com.belvozo.jira.profields.api.filter.Filter;

public interface FavouriteFilter {

    Integer getFilterId();

    Integer getFavouriteFilterId();

    String getFavouriteFilterName();

    String getFavouriteFilterOwner();

    Filter getFilter();

}

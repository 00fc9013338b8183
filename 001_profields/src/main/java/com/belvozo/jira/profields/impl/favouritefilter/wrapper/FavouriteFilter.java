/*
 * Declares the plugin's view of a favourite filter: it joins the public API interface, the wrapper
 * over the stored AOFavouriteFilter entity and the validation target. getFilter returns the
 * plugin's own Filter wrapper.
 */
package com.belvozo.jira.profields.impl.favouritefilter.wrapper;

import com.belvozo.jira.profields.ao.v2.projectfavouritefilter.AOFavouriteFilter;
import com.belvozo.jira.profields.impl.Wrapper;
import com.belvozo.jira.profields.impl.filter.wrapper.Filter;
import com.belvozo.jira.profields.validation.validate.favouritefilter.TargetFavouriteFilter;

public interface FavouriteFilter extends com.belvozo.jira.profields.api.favouritefilter.FavouriteFilter, Wrapper<AOFavouriteFilter>, TargetFavouriteFilter {

	@Override
    Integer getFilterId();

	@Override
    Integer getFavouriteFilterId();

	@Override
    String getFavouriteFilterName();

	@Override
    String getFavouriteFilterOwner();

	@Override
	Filter getFilter();
}

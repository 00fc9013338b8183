/*
 * Builder contract for a favourite filter, combining the base Builder, the public builder API
 * typed to Field, and TargetFavouriteFilter, so one builder object can be filled by callers and
 * then passed straight to favourite-filter validation. Its setters return the builder for
 * chaining.
 */
package com.belvozo.jira.profields.impl.favouritefilter.builder;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.filter.Filter;
import com.belvozo.jira.profields.impl.Builder;
import com.belvozo.jira.profields.validation.validate.favouritefilter.TargetFavouriteFilter;

public interface FavouriteFilterBuilder extends Builder,
        com.belvozo.jira.profields.api.favouritefilter.FavouriteFilterBuilder<Field>,
        TargetFavouriteFilter {

    @Override
    Integer getFavouriteFilterId();

    /**
     * Declared here rather than inherited, so the service can overwrite the name while creating.
     */
    FavouriteFilterBuilder setFavouriteFilterName(String filterName);

    @Override
    String getFavouriteFilterName();

    @Override
    FavouriteFilterBuilder setFavouriteFilterOwner(String filterOwner);

    @Override
    String getFavouriteFilterOwner();

    @Override
    Integer getFilterId();

    @Override
    FavouriteFilterBuilder setFilterId(Integer filterId);

    @Override
    void validate();

    @Override
    Filter getFilter();
}

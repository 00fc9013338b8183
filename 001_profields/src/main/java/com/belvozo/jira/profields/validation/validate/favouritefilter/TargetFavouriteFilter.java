package com.belvozo.jira.profields.validation.validate.favouritefilter;

import com.belvozo.jira.profields.api.filter.Filter;
import com.belvozo.jira.profields.validation.TargetValidate;

/**
 * Data a favourite-filter validation reads; only the filter id is checked by the shown validator,
 * the other getters are not validated here.
 */
public interface TargetFavouriteFilter extends TargetValidate {

    /**
     * Get the Filter id
     *
     * @return {@link Integer}
     */
    Integer getFilterId();

    /**
     * Get the favourite filter id
     *
     * @return {@link Integer}
     */
    Integer getFavouriteFilterId();

    /**
     * Get the favourite filter name
     *
     * @return {@link String}
     */
    String getFavouriteFilterName();

    /**
     * Get the favourite filter owner
     *
     * @return {@link String}
     */
    String getFavouriteFilterOwner();

    Filter getFilter();

}

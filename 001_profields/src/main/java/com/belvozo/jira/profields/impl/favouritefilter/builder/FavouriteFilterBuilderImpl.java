/*
 * Holds the values for a new favourite filter in plain fields filled through chained setters.
 * validate hands the whole builder to the ValidatorFavouriteFilter component, which is looked up
 * from OSGi when the builder is made.
 */
package com.belvozo.jira.profields.impl.favouritefilter.builder;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.api.filter.Filter;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.validate.favouritefilter.ValidatorFavouriteFilter;

public class FavouriteFilterBuilderImpl implements FavouriteFilterBuilder {

    /**
     * Looked up once for each builder instance; if the lookup gives null, validate does nothing.
     */
    private Validator validator = ComponentAccessor.getOSGiComponentInstanceOfType(ValidatorFavouriteFilter.class);
    private Integer id;
    private Integer filterId;
    private String filterName;
    private String owner;
    private Filter filter;

    @Override
    public Integer getFavouriteFilterId() {
        return id;
    }

    @Override
    public FavouriteFilterBuilder setFavouriteFilterName(String filterName) {
        this.filterName = filterName;
        return this;
    }

    @Override
    public String getFavouriteFilterName() {
        return filterName;
    }

    @Override
    public FavouriteFilterBuilder setFavouriteFilterOwner(String owner) {
        this.owner = owner;
        return this;
    }

    @Override
    public String getFavouriteFilterOwner() {
        return owner;
    }

    @Override
    public FavouriteFilterBuilder setFilterId(Integer filterId) {
        this.filterId = filterId;
        return this;
    }

    @Override
    public Integer getFilterId() {
        return this.filterId;
    }

    @Override
    public void validate() {
        // Passes this builder as the validation target, so the check covers the owner, name and
        // filter id as they are at call time.
        if (validator != null) validator.validate(this);
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }
}

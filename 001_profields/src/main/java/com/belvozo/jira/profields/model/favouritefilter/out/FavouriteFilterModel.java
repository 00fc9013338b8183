/*
 * Serializes a favourite filter to JSON. It is built either from a persisted AOFavouriteFilter
 * entity, wrapped in FavouriteFilterImpl, or from an existing FavouriteFilter. Every getter
 * returns null when the wrapped favourite is null. The nested filter is exposed only when it is
 * public or belongs to the same user who owns the favourite entry.
 */
package com.belvozo.jira.profields.model.favouritefilter.out;

import com.belvozo.jira.profields.ao.v2.projectfavouritefilter.AOFavouriteFilter;
import com.belvozo.jira.profields.impl.favouritefilter.wrapper.FavouriteFilter;
import com.belvozo.jira.profields.impl.favouritefilter.wrapper.FavouriteFilterImpl;
import com.belvozo.jira.profields.model.filter.out.FilterModel;

import org.apache.log4j.Logger;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FavouriteFilterModel {

    private static final Logger LOGGER = Logger.getLogger(FavouriteFilterModel.class);

    private FavouriteFilter favouriteFilter;

    public FavouriteFilterModel(AOFavouriteFilter entity) {
        this(new FavouriteFilterImpl(entity));
    }

    public FavouriteFilterModel(FavouriteFilter favouriteFilter) {
        this.favouriteFilter = favouriteFilter;
    }

    @JsonProperty("favouriteFilterId")
    public Integer getFavouriteFilterId() {
        if (this.favouriteFilter != null) {
            return this.favouriteFilter.getFavouriteFilterId();
        }
        return null;
    }

    @JsonProperty("filterId")
    public Integer getFilterId() {
        if (this.favouriteFilter != null) {
            return this.favouriteFilter.getFilterId();
        }
        return null;
    }

    @JsonProperty("favouriteFilterName")
    public String getFavouriteFilterName() {
        if (this.favouriteFilter != null) {
            return this.favouriteFilter.getFavouriteFilterName();
        }
        return null;
    }

    @JsonProperty("favouriteFilterOwner")
    public String getFavouriteFilterOwner() {
        if (this.favouriteFilter != null) {
            return this.favouriteFilter.getFavouriteFilterOwner();
        }
        return null;
    }

    @JsonProperty
    public FilterModel getFilter() {
        // Both the favourite and its filter must be present. After that, either the filter is
        // public or its owner equals the favourite's owner. For example, a private filter owned by
        // one user but marked favourite by another yields null. Only then is a FilterModel built,
        // with its second argument null.
        if (this.favouriteFilter != null && this.favouriteFilter.getFilter() != null
                && (this.favouriteFilter.getFilter().isPublic() || this.favouriteFilter.getFilter().getOwner().equals(this.favouriteFilter.getFavouriteFilterOwner()))) {
            return new FilterModel(this.favouriteFilter.getFilter(), null);
        }
        return null;
    }
}

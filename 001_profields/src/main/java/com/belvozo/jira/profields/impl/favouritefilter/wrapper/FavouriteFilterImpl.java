/*
 * Wraps a stored favourite-filter entity and reads its id, name and owner from that entity on each
 * call. The linked filter is wrapped once, in the constructor. It is wrapped only when it is
 * public or belongs to the favourite's owner, and otherwise getFilter returns null.
 */
package com.belvozo.jira.profields.impl.favouritefilter.wrapper;

import com.belvozo.jira.profields.ao.v2.projectfavouritefilter.AOFavouriteFilter;
import com.belvozo.jira.profields.impl.filter.wrapper.Filter;
import com.belvozo.jira.profields.impl.filter.wrapper.FilterImpl;

import org.apache.log4j.Logger;

public class FavouriteFilterImpl implements FavouriteFilter {

    private static final Logger LOGGER = Logger.getLogger(FavouriteFilterImpl.class);
    private AOFavouriteFilter entity;
    /**
     * Stays null when the entity has no filter, or when its filter is private and has a different
     * user key from the favourite's owner.
     */
    private Filter filter;

	public FavouriteFilterImpl(AOFavouriteFilter entity){
        this.entity = entity;
        completeWrapper(entity);
    }

	@Override
	public Filter getFilter() {
		return filter;
	}

    private void completeWrapper(AOFavouriteFilter entity){
    	// isPublic is tested first, so the owner comparison runs only for private filters.
    	if (entity.getFilter() != null && (entity.getFilter().isPublic() || entity.getFavouriteFilterOwner().equals(entity.getFilter().getUserkey()))){
			this.filter = new FilterImpl(entity.getFilter());
    	}
    }

    @Override
    public AOFavouriteFilter getEntity() {
        return entity;
    }

	@Override
	public Integer getFilterId() {
		if (entity!=null){
			return entity.getFilter().getID();
		}
		return null;
	}

    @Override
    public Integer getFavouriteFilterId() {
        if (entity!=null){
            return entity.getID();
        }
        return null;
    }

    @Override
    public String getFavouriteFilterName() {
        if (entity!=null){
            return entity.getFavouriteFilterName();
        }
        return null;
    }

    @Override
    public String getFavouriteFilterOwner() {
        if (entity!=null){
            return entity.getFavouriteFilterOwner();
        }
        return null;
    }

}

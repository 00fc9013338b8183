/*
 * Active Objects entity for table AOFavouriteFilter that links an AOFilter to a favourite name and
 * an owner's user key.
 */
package com.belvozo.jira.profields.ao.v2.projectfavouritefilter;

import com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter;

import net.java.ao.Accessor;
import net.java.ao.Entity;
import net.java.ao.Mutator;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table("AOFavouriteFilter")
public interface AOFavouriteFilter extends Entity{
    static final String COLUMN_ID                                = "ID";
    static final String FILTER_ID                                = "FILTER_ID";
    static final String FILTER_NAME                              = "FILTER_NAME";
    static final String COLUMN_USERKEY                           = "USER_KEY";

    AOFilter getFilter();

    void setFilter(AOFilter filter);

    /**
     * The accessor and mutator bind this name to column FILTER_NAME, capped at 50 characters, so
     * the Java property name differs from the column name.
     */
    @StringLength(50)
    @Accessor(FILTER_NAME)
    String getFavouriteFilterName();

    @StringLength(50)
    @Mutator(FILTER_NAME)
    void setFavouriteFilterName(String favouriteFilterName);

    /**
     * The owner is stored in column USER_KEY through this accessor and mutator pair.
     */
    @Accessor(COLUMN_USERKEY)
    String getFavouriteFilterOwner();

    @Mutator(COLUMN_USERKEY)
    void setFavouriteFilterOwner(String userKey);

}

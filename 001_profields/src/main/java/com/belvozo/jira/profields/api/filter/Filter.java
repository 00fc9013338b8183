/*
 * Holds a filter's settings as paired setters and getters: name, description, PQL text, the
 * public, advanced and open-sidebar flags, a list of fields of type T, one sort column of type T
 * and the sort direction. Because T is bounded by Field, the field list and the sort column share
 * a single field type.
 */
package com.belvozo.jira.profields.api.filter;

import com.belvozo.jira.profields.api.field.Field;

import java.util.List;

/**
 * This Class stores all the information of a filter.
 */
public interface Filter<T extends Field> {
    // ********************************************************************//
    //                              Setters                                //
    // ********************************************************************//

    void setName(String name);

    void setDescription(String description);

    void setPQL(String pql);

    void setPublic(boolean isPublic);

    void setAdvanced(boolean isAdvanced);

    void setOpenSidebar(boolean isOpenSidebar);

    void setFields(List<T> fields);

    /**
     * The sort column is typed T like the list entries, but nothing declared here requires it to
     * be one of them.
     */
    void setSortColumn(T sortColumn);

    void setAscendingSort(boolean isAscendingSort);

    // ********************************************************************//
    //                              Getters                                //
    // ********************************************************************//

    String getName();

    String getDescription();

    String getPQL();

    boolean isPublic();

    boolean isAdvanced();

    boolean isOpenSidebar();

    List<T> getFields();

    T getSortColumn();

    boolean isAscendingSort();
}

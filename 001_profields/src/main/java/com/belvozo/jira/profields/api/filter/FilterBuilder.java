/*
 * Collects the same settings a filter holds, one setter per property, each returning a
 * FilterBuilder so calls can be chained. A filled builder is handed to the filter service's create
 * method, which builds the filter from it, and the getters expose the collected values under the
 * same names the filter uses.
 */
package com.belvozo.jira.profields.api.filter;

import com.belvozo.jira.profields.api.field.Field;

import java.util.List;

/**
 * This Class Stores all the information to create a filter.
 */
public interface FilterBuilder<T extends Field> {
    // ********************************************************************//
    //                              Setters                                //
    // ********************************************************************//

    FilterBuilder setName(String name);

    FilterBuilder setDescription(String description);

    FilterBuilder setPQL(String pql);

    FilterBuilder setPublic(boolean isPublic);

    FilterBuilder setAdvanced(boolean isAdvanced);

    FilterBuilder setOpenSidebar(boolean isOpenSidebar);

    FilterBuilder setFields(List<T> fields);

    /**
     * The sort column shares the field type T with the list passed to setFields.
     */
    FilterBuilder setSortColumn(T sortColumn);

    FilterBuilder setAscendingSort(boolean isAscendingSort);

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

package com.belvozo.jira.profields.api.filter;

import java.util.List;

/**
 * This service allows you to manage objects
 * from {@link Filter} class.
 */
public interface FilterService {
    /**
     * This method gets the filter builder instance.
     *
     * @return Filter builder.
     */
    FilterBuilder getFilterBuilder();

    /**
     * This method creates a Filter from
     * the information given by the builder
     * class.
     *
     * @param filterBuilder Builder instance
     *                      created by
     *                      {@link #getFilterBuilder()}
     *                      and filled with
     *                      the information of
     *                      the filter.
     * @return New Filter instance created.
     */
    Filter create(FilterBuilder filterBuilder);

    /**
     * This method finds the filter with the given id.
     *
     * @param id Filter identifier.
     * @return Filter found.
     */
    Filter get(Integer id);

    /**
     * This method finds all the filter
     * instances.
     *
     * @return List of {@link Filter} instances found.
     */
    List<Filter> get();

    /**
     * This method updates the filter
     * instance information.
     *
     * @param filter Filter instance to be updated.
     */
    void update(Filter filter);

    /**
     * This method deletes the filter instance.
     *
     * @param filter Filter instance to be removed.
     */
    void delete(Filter filter);
}

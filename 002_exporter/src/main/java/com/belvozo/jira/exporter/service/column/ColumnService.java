package com.belvozo.jira.exporter.service.column;

import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.user.ApplicationUser;

import java.util.List;

/**
 * Resolves which fields become export columns.
 */
public interface ColumnService {

    /**
     * Return all the columns of an user (the columns configured on the issue picker).
     * @param user operation user
     * @return column list
     */
    List<Field> getUserColumns(ApplicationUser user);

    /**
     * Return all the columns of a filter (columns configured on filter).
     * @param user operation user
     * @param searchRequest the filter object.
     * @return column list
     */
    List<Field> getFilterColumns(ApplicationUser user, SearchRequest searchRequest);

    /**
     * Return all the navigable fields.
     * @return column list
     */
    List<Field> getAllColumns();

    /**
     * Return the default columns for exportation.
     * @return column list
     */
    List<Field> getDefaultColumns();
}

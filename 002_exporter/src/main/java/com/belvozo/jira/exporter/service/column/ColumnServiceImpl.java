/*
 * Builds lists of Jira fields to use as export columns from four sources: the user's column
 * layout, a filter's column layout, every available navigable field, and the fixed default keys in
 * Constants. Each method creates an empty ArrayList, fills it inside a try block, logs and prints
 * any Exception, and then returns the list from a finally block. As a result, callers always get a
 * non-null list, which may be partial or empty, and never receive an exception.
 */
package com.belvozo.jira.exporter.service.column;

import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.layout.column.ColumnLayout;
import com.atlassian.jira.issue.fields.layout.column.ColumnLayoutItem;
import com.atlassian.jira.issue.fields.layout.column.ColumnLayoutManager;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.exporter.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColumnServiceImpl implements ColumnService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Both managers are set once by the constructor and are shared by all four methods.
     */
    private ColumnLayoutManager columnLayoutManager;
    private FieldManager fieldManager;

    public ColumnServiceImpl(ColumnLayoutManager columnLayoutManager, FieldManager fieldManager) {

        this.columnLayoutManager = columnLayoutManager;
        this.fieldManager = fieldManager;
    }

    /**
     * Return all the columns of an user (the columns configured on the issue picker).
     * @param user operation user
     * @return column list
     */
    @Override
    public List<Field> getUserColumns(ApplicationUser user){

        // The list is created before the try block so that the finally block has a list to return
        // even if the layout lookup fails.
        List<Field> userColumns = new ArrayList<>();

        try{

            ColumnLayout columnLayout = columnLayoutManager.getColumnLayout(user);

            List<ColumnLayoutItem> columnLayoutItems = columnLayout.getColumnLayoutItems();

            for (ColumnLayoutItem columnLayoutItem: columnLayoutItems){

                // Fields are added in the layout's item order, so the result keeps the column
                // order that the user configured.
                userColumns.add(columnLayoutItem.getNavigableField());
            }

        } catch (Exception ex){

            log.error(ex.getMessage());

            ex.printStackTrace();

        } finally {

            // Returning from finally discards any throwable, not just Exception. If the third of
            // five items fails, the first two fields are still returned.
            return userColumns;
        }
    }

    /**
     * Return all the columns of a filter (columns configured on filter).
     * @param user operation user
     * @param searchRequest the filter object.
     * @return column list
     */
    @Override
    public List<Field> getFilterColumns(ApplicationUser user, SearchRequest searchRequest) {

        List<Field> filterColumns = new ArrayList<>();

        try{

            // Works the same way as getUserColumns, but the layout is the one that the filter
            // defines for this user.
            ColumnLayout columnLayout = columnLayoutManager.getColumnLayout(user,searchRequest);

            List<ColumnLayoutItem> columnLayoutItems = columnLayout.getColumnLayoutItems();

            for (ColumnLayoutItem columnLayoutItem: columnLayoutItems){

                filterColumns.add(columnLayoutItem.getNavigableField());
            }

        } catch (Exception ex){

            log.error(ex.getMessage());

            ex.printStackTrace();

        } finally {

            return filterColumns;
        }
    }

    /**
     * Return all the navigable fields.
     * @return column list
     */
    @Override
    public List<Field> getAllColumns() {

        List<Field> allColumns = new ArrayList<>();

        try{

            // The fields are copied into this method's own list, so callers can change the result
            // without touching the set held by the manager.
            allColumns.addAll(fieldManager.getAllAvailableNavigableFields());

        } catch (Exception ex){

            log.error(ex.getMessage());

            ex.printStackTrace();

        } finally {

            return allColumns;
        }
    }

    /**
     * Return the default columns for exportation.
     * @return column list
     */
    @Override
    public List<Field> getDefaultColumns() {

        List<Field> defaultColumns = new ArrayList<>();

        try{

            // The stream is fully collected before addAll runs. If any key fails, nothing is added
            // and an empty list is returned, unlike the partial lists that the loops above can
            // return.
            defaultColumns.addAll(Arrays.stream(Constants.COLUMN_TYPE_DEFAULT_KEYS).map(key -> fieldManager.getField(key)).collect(Collectors.toList()));

        } catch (Exception ex){

            log.error(ex.getMessage());

            ex.printStackTrace();

        } finally {

            // As in the other methods, returning here also swallows any error thrown by the field
            // lookups.
            return defaultColumns;
        }
    }
}

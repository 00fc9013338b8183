/*
 * Picks the export columns based on the request's column type and removes the Development field
 * before returning them. getColumns wraps getColumnsFromColumnType, logs any failure and returns
 * null when one occurs. The user and filter column types fall back step by step to broader sets
 * whenever a set comes back empty.
 */
package com.belvozo.jira.exporter.manager.column;

import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.service.column.ColumnService;
import com.belvozo.jira.exporter.service.filter.FilterService;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColumnManagerImpl implements ColumnManager {

    private Logger              log                   = LoggerFactory.getLogger(getClass());
    public static final String  FIELD_KEY_DEVELOPMENT = "Development";

    private ColumnService       columnService;

    private FilterService       filterService;

    private UserManager         userManager;

    public ColumnManagerImpl(ColumnService columnService, FilterService filterService, UserManager userManager) {
        this.columnService = columnService;
        this.filterService = filterService;
        this.userManager = userManager;
    }

    @Override
    public List<Field> getColumns(ExportData data) {
        List<Field> columns = null;
        try {
            columns = getColumnsFromColumnType(data);
        } catch (Exception ex) {
            log.error(ex.getMessage());
            ex.printStackTrace();
        } finally {
            // Returning from finally turns any exception into a null result. For example, a
            // non-numeric filter id makes Long.valueOf throw NumberFormatException, and this
            // method then returns null.
            return columns;
        }
    }

    private List<Field> getColumnsFromColumnType(ExportData data) {
        List<Field> columns;
        String columnType = data.getColumnType();
        // The comparisons are case-sensitive. Any value other than "user", "filter" or "default",
        // including null, selects all columns.
        if ("user".equals(columnType)) {

            columns = columnService.getUserColumns(userManager.getUserByName(data.getUserName()));

            if (columns.size() == 0) {
                columns = columnService.getDefaultColumns();
            }
        } else if ("filter".equals(columnType)) {

            ApplicationUser user = userManager.getUserByName(data.getUserName());
            // If the filter yields no columns, the code falls back to the user's own columns and
            // then to the defaults. A null list from the service makes size() throw, which
            // getColumns catches.
            columns = columnService.getFilterColumns(user, filterService.get(user, Long.valueOf(data.getFilterId())));

            if (columns.size() == 0) {
                columns = columnService.getUserColumns(userManager.getUserByName(data.getUserName()));
            }

            if (columns.size() == 0) {
                columns = columnService.getDefaultColumns();
            }
        } else if ("default".equals(columnType)) {

            columns = columnService.getDefaultColumns();

        } else {
            columns = columnService.getAllColumns();
        }

        // Null entries are dropped along with any field whose name key is "Development", so the
        // returned list can be shorter than the service's list. A null list passes through
        // unchanged as null.
        return (columns == null) ? null : excludeDevelopmentField(columns);
    }

    private List<Field> excludeDevelopmentField(List<Field> columns) {
        return columns.stream().filter(Objects::nonNull).filter(field -> !FIELD_KEY_DEVELOPMENT.equals((field.getNameKey())))
            .collect(Collectors.toList());
    }
}

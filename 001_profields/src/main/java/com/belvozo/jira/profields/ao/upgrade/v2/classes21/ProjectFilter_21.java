/*
 * Migrates saved project filters from the old store into the new filter and filter-field tables,
 * and records each old-to-new filter ID pair in the shared exchange data. run empties both new
 * tables, then processes each non-null old filter. For each filter it rewrites the PQL through
 * PQLMigration, resolves the owner to a current user key, and maps the columns and sort column to
 * new field IDs. Built-in project columns map to fixed IDs and custom columns go through the
 * exchange data's field map. It then creates the filter, followed by one field row per column. Any
 * exception is logged and wrapped in UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.helper.FilterProjectColumn;
import com.belvozo.jira.profields.ao.helper.NavigatorMode;
import com.belvozo.jira.profields.ao.helper.ProjectFilterImpl;
import com.belvozo.jira.profields.ao.helper.SortDirection;
import com.belvozo.jira.profields.ao.v1.ProjectFilter;
import com.belvozo.jira.profields.ao.v1.ProjectFilterMgr;
import com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter;
import com.belvozo.jira.profields.ao.v2.projectfilter.FilterMgr;
import com.belvozo.jira.profields.ao.v2.projectfilter.fields.FilterFieldsMgr;
import com.belvozo.jira.profields.ao.v2.projectfilter.fields.FilterFieldsMgrImpl;
import com.belvozo.jira.profields.exception.UpgradeException;
import com.belvozo.jira.profields.impl.field.type.systemField.SystemFieldType;
import com.belvozo.jira.profields.validation.constants.ProfieldsLength;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;

public class ProjectFilter_21 implements Steps {

    private static final Logger LOGGER = Logger.getLogger("Profields_AO_21");

    private final ModelVersion currentVersion;
    private final ProjectFilterMgr oldProjectFilterMgr;
    private final FilterMgr newProjectFilterMgr;
    private final FilterFieldsMgrImpl projectFilterFieldsMgr;

    public ProjectFilter_21(ModelVersion currentVersion, ProjectFilterMgr oldProjectFilterMgr, FilterMgr newProjectFilterMgr, FilterFieldsMgr projectFilterFieldsMgr) {
        this.currentVersion = currentVersion;
        this.oldProjectFilterMgr = oldProjectFilterMgr;
        this.newProjectFilterMgr = newProjectFilterMgr;
        // The cast means the fields manager passed in must be a FilterFieldsMgrImpl, or
        // construction fails with ClassCastException.
        this.projectFilterFieldsMgr = (FilterFieldsMgrImpl) projectFilterFieldsMgr;
    }

    @Override
    public void run(ExchangeData exchangeData) {
        LOGGER.warn("Filters migration started");
        long num = 0;

        try {
            // Field rows are deleted before the filters they reference by filter ID, so none is
            // left pointing at a removed filter.
            projectFilterFieldsMgr.delete(projectFilterFieldsMgr.get());
            newProjectFilterMgr.delete(newProjectFilterMgr.get());
            num += createAllConfigurations(exchangeData);
        } catch (Exception ex) {
            LOGGER.error("Project Filter migration ends with error: " + ex.getMessage());
            throw new UpgradeException(ex);
        }

        LOGGER.warn("Filters migration ends successfully, " + num + " filters migrated");
        LOGGER.warn("Filters ********************************************************************************* [OK]");
    }

    /**
     * Returns 0 when the old store gives null or an empty array. Otherwise it returns the number
     * of non-null filters processed.
     */
    private long createAllConfigurations(ExchangeData exchangeData) {
        ProjectFilter[] projectFilters = getOldProjectFilters();

        long num = 0;
        if (projectFilters != null && projectFilters.length > 0) {
            num = migrateListProjectFilter(projectFilters, exchangeData);
        }

        return num;
    }

    private ProjectFilter[] getOldProjectFilters() {
        return oldProjectFilterMgr.get();
    }

    /**
     * Every non-null filter passed to migrateProjectFilter is counted, including one for which
     * create returned null.
     */
    private long migrateListProjectFilter(ProjectFilter[] projectFilters, ExchangeData exchangeData) {
        return Arrays.stream(projectFilters)
                .filter(Objects::nonNull)
                .peek(filter -> migrateProjectFilter(filter, exchangeData))
                .count();
    }

    /**
     * Mode, columns, sort column and sort direction are read through a ProjectFilterImpl built
     * from the old entity. Name, description, PQL and owner come straight from the entity.
     */
    private void migrateProjectFilter(ProjectFilter oldProjectFilter, ExchangeData exchangeData) {
        ProjectFilterImpl projectFilter = new ProjectFilterImpl(null, oldProjectFilter);

        String name = oldProjectFilter.getName();
        String description = oldProjectFilter.getDescription();
        String pql = migratePql(oldProjectFilter.getPql(), exchangeData);
        String userKey = migrateUserKey(oldProjectFilter);
        // Every migrated filter starts private and with the sidebar closed, whatever the old
        // filter held.
        Boolean publicFilter = false;
        Boolean advanced = migrateModeAdvanced(projectFilter);
        Boolean openSidebar = false;
        List<Integer> listColumns = migrateColumns(projectFilter, exchangeData);
        Integer sortColumn = migrateSortColumn(projectFilter, exchangeData);
        Boolean ascendingSort = migrateAscendingSort(projectFilter);

        AOFilter newProjectFilter = createNewProjectFilter(name, description, pql, userKey, publicFilter, advanced, openSidebar,
                listColumns, sortColumn, ascendingSort);

        // Only a created filter gets an exchange mapping, so a null result leaves the old ID
        // unmapped in the exchange data.
        if (newProjectFilter != null) {
            exchangeData.addFilter(oldProjectFilter.getID(), newProjectFilter.getID());
        }
    }

    private AOFilter createNewProjectFilter(String name, String description, String pql, String userKey,
                                            Boolean publicFilter, Boolean advanced, Boolean openSidebar,
                                            List<Integer> listFieldColumns, Integer sortColumn, Boolean sortAsc) {

        // Name and description are cut to their length limits before saving, while PQL and user
        // key are stored as given. Field rows are written only after the filter exists, because
        // they need its new ID.
        AOFilter entity = newProjectFilterMgr.create(truncate(name, ProfieldsLength.NAME_MAX), truncate(description, ProfieldsLength.DESCRIPTION_MAX), pql, userKey,
                publicFilter, advanced, openSidebar, sortColumn, sortAsc);

        if (entity != null) {
            createFilterFields(entity.getID(), listFieldColumns);
            LOGGER.warn("Filter " + name + "(" + entity.getID() + ") migrated successfully");
        }

        return entity;
    }

    /**
     * Positions are 1-based and follow list order, so columns [5, 9, 2] become the rows (1,5),
     * (2,9) and (3,2). An empty or null list, or a null or non-positive filter ID, writes nothing.
     */
    private void createFilterFields(Integer filterID, List<Integer> listFieldColumns) {
        int position = 0;
        if (listFieldColumns == null || listFieldColumns.isEmpty() || filterID == null || filterID <= 0) {
            return;
        }

        for (Integer fieldColumn : listFieldColumns) {
            createFilter(++position, filterID, fieldColumn);
        }
    }

    /**
     * Logs the failing row and rethrows, so one bad field row aborts the whole step through run.
     */
    private void createFilter(int position, Integer filterID, Integer fieldColumn) {
        try {
            projectFilterFieldsMgr.create(position, filterID, fieldColumn);
        } catch (Exception ex) {
            LOGGER.error("Error to save Filter Fields: position(" + position + "), filterId(" + filterID + "), fieldId(" + fieldColumn + ")");
            throw ex;
        }
    }

    private String migratePql(String pql, ExchangeData exchangeData) {
        return PQLMigration.migrate(pql, exchangeData);
    }

    /**
     * Looks the owner up by user name first and falls back to the stored user key. If neither
     * lookup finds a user, the filter is saved with a null key.
     */
    private String migrateUserKey(ProjectFilter projectFilter) {
        ApplicationUser applicationUser = ComponentAccessor.getUserManager().getUserByName(projectFilter.getUsername());
        if (applicationUser == null) {
            applicationUser = ComponentAccessor.getUserManager().getUserByKey(projectFilter.getUserkey());
        }
        return applicationUser == null ? null : applicationUser.getKey();
    }

    /**
     * Compares the mode's name with ADVANCED's name. A null mode counts as not advanced (false).
     */
    private Boolean migrateModeAdvanced(ProjectFilterImpl projectFilter) {
        return (projectFilter.getMode() != null
                && NavigatorMode.ADVANCED.name().equals(projectFilter.getMode().name()));
    }

    /**
     * Keeps the column order and maps each column through getNewFieldId. Whatever that returns,
     * null included, stays in its place in the list.
     */
    private List<Integer> migrateColumns(ProjectFilterImpl projectFilter, ExchangeData exchangeData) {
        final List<FilterProjectColumn> columns = projectFilter.getColumns();

        if (columns == null || columns.isEmpty()) {
            return new ArrayList<>();
        }

        return columns.stream().map(column -> getNewFieldId(column, exchangeData)).collect(Collectors.toList());
    }

    private Integer migrateSortColumn(ProjectFilterImpl projectFilter, ExchangeData exchangeData) {
        final FilterProjectColumn filterProjectColumn = projectFilter.getSortColumn();
        return getNewFieldId(filterProjectColumn, exchangeData);
    }

    /**
     * Built-in project columns map to fixed system field IDs, and any other column is read as
     * "field_<n>" and looked up in the exchange data. For example, "lead" gives PROJECT_LEAD's ID,
     * while "field_12" becomes 12 and then exchangeData.getField(12).
     */
    private Integer getNewFieldId(FilterProjectColumn filterProjectColumn, ExchangeData exchangeData) {
        if (filterProjectColumn == null) {
            return null;
        }

        Integer fieldId = convertSystemField(filterProjectColumn.getId());
        return fieldId != null ? fieldId : exchangeData.getField(convertFieldId(filterProjectColumn.getId()));
    }

    /**
     * A missing sort direction is saved as not ascending (false).
     */
    private Boolean migrateAscendingSort(ProjectFilterImpl projectFilter) {
        final SortDirection sortDirection = projectFilter.getSortDirection();
        return sortDirection == null ? false : SortDirection.ASC.equals(sortDirection);
    }

    /**
     * Blank text, or text that NumberUtils does not accept as a number, gives null.
     */
    private Integer convertId(String id) {
        return StringUtils.isNotBlank(id) && NumberUtils.isNumber(id) ? Integer.valueOf(id) : null;
    }

    /**
     * Maps the seven built-in column names to their system field IDs. Any other name, such as
     * "field_12", gives null, so the caller falls back to the custom-field lookup.
     */
    private Integer convertSystemField(String column) {
        Integer fieldId;
        switch (column) {
            case "avatar":
                fieldId = SystemFieldType.PROJECT_AVATAR.getId();
                break;
            case "key":
                fieldId = SystemFieldType.PROJECT_KEY.getId();
                break;
            case "name":
                fieldId = SystemFieldType.PROJECT_NAME.getId();
                break;
            case "description":
                fieldId = SystemFieldType.PROJECT_DESCRIPTION.getId();
                break;
            case "url":
                fieldId = SystemFieldType.PROJECT_URL.getId();
                break;
            case "lead":
                fieldId = SystemFieldType.PROJECT_LEAD.getId();
                break;
            case "category":
                fieldId = SystemFieldType.PROJECT_CATEGORY.getId();
                break;
            default:
                fieldId = null;
        }
        return fieldId;
    }

    /**
     * Removes every "field_" occurrence before parsing, so "field_12" gives 12, and an ID without
     * the prefix is parsed as it is.
     */
    private Integer convertFieldId(String oldFieldId) {
        final String idStr = StringUtils.remove(oldFieldId, "field_");
        return convertId(idStr);
    }

    /**
     * Text longer than size is cut to its first size characters, so with size 3, "abcdef" becomes
     * "abc". Null or shorter text comes back unchanged.
     */
    private String truncate(String text, Integer size) {
        return text != null && text.length() > size ? text.substring(0, size) : text;
    }

}

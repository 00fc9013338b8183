/*
 * Links projects to layouts through rows that hold a project id and a layout id. The AOLayout
 * overloads read the layout's id and hand it on to the id-based forms. Null arguments give null,
 * an empty array or no change instead of a query. Deleting by layout removes every project link of
 * that layout through the history-annotated delete.
 */
package com.belvozo.jira.profields.ao.v2.projectlayout;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;
import com.belvozo.jira.profields.ao.v2.layout.AOLayout;
import com.belvozo.jira.profields.historical.annotation.HistoricalClass;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.annotation.HistoricalOperation;

import java.util.List;
import java.util.function.Function;

import net.java.ao.DBParam;

import org.apache.commons.lang3.Validate;

import static com.belvozo.jira.profields.ao.v2.projectlayout.AOProjectLayout.COLUMN_ID;
import static com.belvozo.jira.profields.ao.v2.projectlayout.AOProjectLayout.COLUMN_LAYOUT;
import static com.belvozo.jira.profields.ao.v2.projectlayout.AOProjectLayout.COLUMN_PROJECT;

/**
 * Links between projects and layouts.
 */
@HistoricalClass
public class ProjectLayoutMgrImpl extends AoBaseManagerImpl<AOProjectLayout, Integer> implements ProjectLayoutMgr {

    private static final String QUERY_PROJECT = " " + COLUMN_PROJECT + " = ? ";
    private static final String QUERY_LAYOUT = " " + COLUMN_LAYOUT + " = ? ";
    /**
     * Gives " <project> = ? AND <layout> = ? "; the project id is bound before the layout id.
     */
    private static final String QUERY_PROJECT_AND_LAYOUT = QUERY_PROJECT + "AND" + QUERY_LAYOUT;

    private static final String[] ALL_FIELDS = {
            COLUMN_ID,
            COLUMN_PROJECT,
            COLUMN_LAYOUT
    };

    public ProjectLayoutMgrImpl(ActiveObjects ao) {
        super(ao);
    }

    @Override
    public AOProjectLayout create(Long projectId, AOLayout aoLayout) {
        // A null layout becomes a null id, which the other create rejects.
        return create(projectId, aoLayout == null ? null : aoLayout.getID());
    }

    @HistoricalMethod
    public AOProjectLayout create(Long projectId, Integer layoutId) {
        // Both ids are required: either one null throws IllegalArgumentException, so no row is
        // written with a side missing.
        Validate.isTrue(projectId != null && layoutId != null, "Project and layout are required");
        return super.create(new DBParam(COLUMN_PROJECT, projectId), new DBParam(COLUMN_LAYOUT, layoutId));
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.UPDATE)
    public void save(AOProjectLayout aoProjectLayout) {
        super.save(aoProjectLayout);
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.DELETE)
    public void delete(AOProjectLayout... projectLayouts) {
        super.delete(projectLayouts);
    }

    @Override
    public void delete(AOLayout layout) {
        // For a null layout, getByLayout gives an empty array, and that is what delete receives.
        delete(getByLayout(layout));
    }

    @Override
    public AOProjectLayout get(Long projectId, AOLayout layout) {
        // The first link between this project and this layout, or null without a query when either
        // is null.
        return projectId == null || layout == null ? null : first(getByFilter(QUERY_PROJECT_AND_LAYOUT, projectId, layout.getID()));
    }

    @Override
    public AOProjectLayout[] getByProject(Long projectId) {
        // All layouts linked to the project, in no set order.
        return projectId == null ? getEmptyArray() : getByFilter(QUERY_PROJECT, projectId);
    }

    @Override
    public AOProjectLayout[] getByProjectWithStream(Long projectId) {
        return projectId == null ? getEmptyArray() : getByFilterWithStream(QUERY_PROJECT, projectId);
    }

    @Override
    public AOProjectLayout[] getByLayout(AOLayout layout) {
        return layout == null ? getEmptyArray() : getByFilter(QUERY_LAYOUT, layout.getID());
    }

    @Override
    public AOProjectLayout[] getByLayoutWithStream(AOLayout layout) {
        return layout == null ? getEmptyArray() : getByFilterWithStream(QUERY_LAYOUT, layout.getID());
    }

    @Override
    public <D> void fillByLayout(List<D> list, Integer layoutId, Function<AOProjectLayout, ? extends D> mapFunction) {
        if (layoutId != null) {
            // Unlike the AOLayout-based reads, this takes the layout id directly. Rows go through
            // mapFunction into list in no set order, and a null id adds nothing.
            fill(list, mapFunction, QUERY_LAYOUT, layoutId);
        }
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    @Override
    protected Class<AOProjectLayout> getEntityClass() {
        return AOProjectLayout.class;
    }
}

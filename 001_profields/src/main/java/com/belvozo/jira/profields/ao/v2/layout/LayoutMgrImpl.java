/*
 * Creates, saves, deletes and finds layouts by name through the shared base manager. Delete first
 * removes the project links of each non-null layout through the project-layout manager, and only
 * then deletes the layout rows in one base call. Name lookups return null for a blank name without
 * querying, and otherwise return the first layout with that exact name.
 */
package com.belvozo.jira.profields.ao.v2.layout;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;
import com.belvozo.jira.profields.ao.v2.projectlayout.ProjectLayoutMgr;
import com.belvozo.jira.profields.historical.annotation.HistoricalClass;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.annotation.HistoricalOperation;

import net.java.ao.DBParam;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import static com.belvozo.jira.profields.ao.v2.layout.AOLayout.COLUMN_DESCRIPTION;
import static com.belvozo.jira.profields.ao.v2.layout.AOLayout.COLUMN_ID;
import static com.belvozo.jira.profields.ao.v2.layout.AOLayout.COLUMN_NAME;

/**
 * Deleting a layout also removes its links to projects; its view items are removed beforehand by
 * the layout service.
 */
@HistoricalClass
public class LayoutMgrImpl extends AoBaseManagerImpl<AOLayout, Integer> implements LayoutMgr {

    /**
     * Where clause with one bound parameter for the name.
     */
    private static final String QUERY_NAME = " " + COLUMN_NAME + " = ? ";

    /**
     * The columns the stream reads load.
     */
    private static final String[] ALL_FIELDS = {
            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_DESCRIPTION
    };

    private final ProjectLayoutMgr projectLayoutMgr;

    public LayoutMgrImpl(ActiveObjects ao, ProjectLayoutMgr projectLayoutMgr) {
        super(ao);
        this.projectLayoutMgr = projectLayoutMgr;
    }

    @Override
    @HistoricalMethod
    public AOLayout create(String name, String description) {
        // The description may be null; a blank name throws IllegalArgumentException before any row
        // is written.
        Validate.isTrue(StringUtils.isNotBlank(name), "Layout name is required");
        return super.create(new DBParam(COLUMN_NAME, name), new DBParam(COLUMN_DESCRIPTION, description));
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.UPDATE)
    public void save(AOLayout aoLayout) {
        super.save(aoLayout);
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.DELETE)
    public void delete(AOLayout... layouts) {
        if (layouts != null) {
            for (AOLayout layout : layouts) {
                if (layout != null) {
                    // The links go first, so none is left pointing at a deleted layout; an
                    // exception here stops the loop before any layout row is deleted.
                    projectLayoutMgr.delete(layout);
                }
            }
        }
        // The base delete skips null elements itself.
        super.delete(layouts);
    }

    @Override
    public AOLayout getByName(String layoutName) {
        // If several layouts share a name, only the first returned is given back.
        return StringUtils.isBlank(layoutName) ? null : first(getByFilter(QUERY_NAME, layoutName));
    }

    @Override
    public boolean nameExist(String layoutName) {
        // Uses the full-entity read; a blank name is always reported as absent.
        return getByName(layoutName) != null;
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    @Override
    protected Class<AOLayout> getEntityClass() {
        return AOLayout.class;
    }
}

/*
 * Works on FieldProject rows directly through ActiveObjects, without the shared manager base
 * class. save resolves or creates a row and applies a map of changed values, getBy turns a map
 * into an AND-joined where clause, and both listing methods fall back to ordering by position id.
 */
package com.belvozo.jira.profields.ao.v1;

import com.atlassian.activeobjects.external.ActiveObjects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.java.ao.Query;

@Deprecated
public class FieldProjectManagerImpl implements FieldProjectManager {

    private final ActiveObjects ao;
    /**
     * Used by getBy and getAll whenever the caller passes a null order clause.
     */
    public static final String DEFAULT_ORDER = " POSITIONID ASC";

    public FieldProjectManagerImpl(ActiveObjects ao) {
        this.ao = ao;
    }

    /**
     * If the id cannot be parsed, its lookup throws or it matches no row, a new row is created instead. Only map
     * entries that are not null are applied, so an existing value cannot be cleared through this
     * method.
     */
    @Override
    public FieldProject save(Object fieldProjectId, Map<String, Object> mapParams) {

        FieldProject fieldProject = null;
        try {
            // A null id throws on toString() and a value such as "new" fails to parse; both are
            // caught, so the call creates a row instead.
            fieldProject = this.getOne(Integer.parseInt(fieldProjectId.toString()));
        } catch (Exception e) {
            fieldProject = ao.create(FieldProject.class);
        }
        if (fieldProject == null) {
            fieldProject = ao.create(FieldProject.class);
        }

        // Values are cast to the type each setter expects; a value of the wrong type throws
        // ClassCastException, which is not caught.
        if (mapParams.get(FieldProject.FIELD) != null) {
            fieldProject.setField((Field) mapParams.get(FieldProject.FIELD));
        }

        if (mapParams.get(FieldProject.PROJECT_ID) != null) {
            fieldProject.setProjectid((Long) mapParams.get(FieldProject.PROJECT_ID));
        }

        if (mapParams.get(FieldProject.COLUMN) != null) {
            fieldProject.setColumn((Integer) mapParams.get(FieldProject.COLUMN));
        }

        if (mapParams.get(FieldProject.POSITION) != null) {
            fieldProject.setPosition((Integer) mapParams.get(FieldProject.POSITION));
        }

        if (mapParams.get(FieldProject.COLUMN_ID) != null) {
            fieldProject.setColumnid((Integer) mapParams.get(FieldProject.COLUMN_ID));
        }

        if (mapParams.get(FieldProject.POSITION_ID) != null) {
            fieldProject.setPositionid((Integer) mapParams.get(FieldProject.POSITION_ID));
        }

        // A single save persists all the values applied above, whether the row was loaded or just
        // created.
        fieldProject.save();

        return fieldProject;
    }

    @Override
    public void deleteBy(FieldProject[] fieldsProject) {
        ao.delete(fieldsProject);
    }

    @Override
    public void deleteValue(Long projectId, Integer fieldId) {

        // Without both ids nothing is deleted; otherwise every row matching the project and the
        // FIELD_ID foreign key is removed.
        if (projectId == null || fieldId == null ) {
            return;
        }

        final FieldProject[] result = ao.find(FieldProject.class, "PROJECTID = ? AND FIELD_ID = ?", new Object[] { projectId, fieldId });
        ao.delete(result);
    }

    @Override
    public FieldProject getOne(int id) {

        return ao.get(FieldProject.class, id);

    }

    @Override
    public List<FieldProject> getBy(Map<String, Object> mapParams, String orderBy) {

        // Map keys become upper-case column names joined by AND, with values bound in the same
        // iteration order; {projectid=10, field_id=3} gives "PROJECTID = ? AND FIELD_ID = ?" with
        // parameters [10, 3].
        Iterator<Map.Entry<String, Object>> itr = mapParams.entrySet().iterator();
        String where = "";
        Object[] whereParams = new Object[mapParams.size()];

        int cont = 0;
        while (itr.hasNext()) {
            Map.Entry<String, Object> e = itr.next();

            if (cont > 0) {
                where += " AND ";
            }
            where += e.getKey().toUpperCase() + " = ?";
            whereParams[cont] = e.getValue();
            cont++;
        }

        Query query = Query.select();
        query.setWhereClause(where);
        query.setWhereParams(whereParams);

        if (orderBy == null) {
            query.setOrderClause(DEFAULT_ORDER);
        } else {
            query.setOrderClause(orderBy);
        }

        return Arrays.asList(ao.find(FieldProject.class, query));
    }

    @Override
    public List<FieldProject> getAll(String orderBy) {

        try {
            Query query = Query.select();

            if (orderBy == null) {
                query.setOrderClause(DEFAULT_ORDER);
            } else {
                query.setOrderClause(orderBy);
            }

            return Arrays.asList(ao.find(FieldProject.class, query));
        } catch (NullPointerException npe) {
            return new ArrayList<>();
        }
    }
}

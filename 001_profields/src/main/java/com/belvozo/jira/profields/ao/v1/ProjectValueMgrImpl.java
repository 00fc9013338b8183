/*
 * Queries, updates and deletes project field values by project or by source, where a source is a
 * field, a custom id and an optional parent custom id. Two private builders produce the Query
 * shared by reading, deleting and updating, so all three select the same rows for the same
 * arguments.
 */
package com.belvozo.jira.profields.ao.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.project.Project;

import net.java.ao.Query;

import org.apache.commons.lang.StringUtils;

@Deprecated
public class ProjectValueMgrImpl extends AoBaseManagerImpl<ProjectValue> implements ProjectValueMgr {

    /**
     * The single ? is replaced by one placeholder per project id before the query runs.
     */
    private static final String WHERE_BYPROJECT = " PROJECTID IN ( ? ) ";
    private static final String WHERE_BYSOURCE_WITH_PARENT = " FIELD_ID = ? AND CUSTOMID = ? AND PARENTCUSTOMID = ? ";
    private static final String WHERE_BYSOURCE = " FIELD_ID = ? AND CUSTOMID = ? ";
    private static final String WHERE_FIELD_IN_PROJECT = " FIELD_ID = ? AND PROJECTID = ? ";

    /**
     * Default constructor, sets the underlying {@link ActiveObjects} instance.
     *
     * @param ao
     *            Active objects
     */
    public ProjectValueMgrImpl(final ActiveObjects ao) {

        super(ao);
    }

    @Override
    protected Class<ProjectValue> getEntityClass() {

        return ProjectValue.class;
    }

    @Override
    public ProjectValue[] getByProjects(Long... projectIds) {

        return this.get(queryByProject(projectIds));
    }

    @Override
    public void deleteBySource(Field field, String key, String parentKey) {

        this.delete(this.get(queryBySource(field, key, parentKey)));
    }

    private Query queryBySource(Field field, String key, String parentKey) {

        // A null or empty parent key drops the PARENTCUSTOMID condition, so rows with any parent
        // custom id match.
        if (parentKey != null && parentKey.length() > 0) {

            return Query.select().where(WHERE_BYSOURCE_WITH_PARENT, field.getID(), key, parentKey);

        } else {

            return Query.select().where(WHERE_BYSOURCE, field.getID(), key);
        }
    }

    private Query queryByProject(Long... projectIds) {

        // one placeholder per project identifier
        String[] whereClauseParams = new String[projectIds.length];
        // For ids 10, 11 and 12 the clause becomes " PROJECTID IN ( ?,?,? ) " with the three ids
        // bound in order; the cast passes them as separate parameters.
        for (int i = 0; i < projectIds.length; i++) {
            whereClauseParams[i] = "?";
        }
        return Query.select().where(WHERE_BYPROJECT.replace("?", StringUtils.join(whereClauseParams, ',')), (Object[]) projectIds);
    }

    @Override
    public ProjectValue[] get(Field field, String key, String parentKey) {

        return this.get(queryBySource(field, key, parentKey));
    }

    @Override
    public void deleteByProject(Project project) {

        // Removes every value of the one project, through the same IN query with a single id.
        this.delete(this.getByProjects(project.getId()));
    }

    /**
     * Sets the value on each loaded row and saves it.
     */
    @Override
    public void updateBySource(Field field, String key, String parentKey, String value) {

        // Each matching row is changed and saved one by one, so the number of writes grows with
        // the number of matches.
        for (ProjectValue pvalue : this.get(queryBySource(field, key, parentKey))) {
            pvalue.setValue(value);
            pvalue.save();
        }
    }

    @Override
    public ProjectValue[] getProjectValueByField(Long projectId, Field field) {
        return this.get(Query.select().where(WHERE_FIELD_IN_PROJECT, field.getID(), projectId));

    }
}

/*
 * Finds and removes the links between projects and schemes. Lookups by scheme use the SCHEME_ID
 * foreign key, lookups by project use PROJECTID, and delete by project reuses the lookup to find
 * the single link to remove.
 */
package com.belvozo.jira.profields.ao.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.project.Project;

import net.java.ao.Query;

@Deprecated
public class ProjectSchemeMgrImpl extends AoBaseManagerImpl<ProjectScheme> implements ProjectSchemeMgr {

    /**
     * Default constructor, sets the underlying {@link ActiveObjects} instance.
     *
     * @param ao
     *            Active objects
     */
    public ProjectSchemeMgrImpl(final ActiveObjects ao) {

        super(ao);
    }

    @Override
    protected Class<ProjectScheme> getEntityClass() {

        return ProjectScheme.class;
    }

    @Override
    public ProjectScheme[] get(Scheme scheme) {

        return this.get(Query.select().where(" SCHEME_ID = ? ", scheme.getID()));
    }

    @Override
    public ProjectScheme get(Project project) {

        // Only the first match is returned; null when the project has no scheme.
        ProjectScheme[] projectSchemes = this.get(Query.select().where(" PROJECTID = ? ", project.getId()));
        if (projectSchemes.length > 0) {

            return projectSchemes[0];
        }
        return null;
    }

    @Override
    public void delete(Project project) {

        // Deletes only the one link that get(project) returns.
        this.delete(new ProjectScheme[] { this.get(project) });
    }
}

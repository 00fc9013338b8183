package com.belvozo.jira.profields.ao.v1;

import com.atlassian.jira.project.Project;

/**
 * Project to scheme lookups, where get(Project) is expected to give at most one link per project.
 */
@Deprecated
public interface ProjectSchemeMgr extends AoBaseManager<ProjectScheme> {

    /**
     * Gets all the {@link ProjectScheme} related to the scheme
     *
     * @param scheme
     *
     * @return
     */
    ProjectScheme[] get(Scheme scheme);


    /**
     * Find the {@link ProjectScheme} with the provided project identifier.
     *
     * @param project
     *
     * @return
     */
    ProjectScheme get(Project project);


    /**
     * Deletes the {@link ProjectScheme} related to the provided Project
     *
     * @param project
     */
    void delete(Project project);
}

package com.belvozo.jira.profields.project.extra;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.project.extra.wrapper.ProjectExtra;
import com.belvozo.jira.profields.reindex.ReindexStatusType;

/**
 * Service for additional information of projects.
 * Methods verify if a ao entity for extra information
 * is created when it does not exist.
 *
 */
public interface ProjectExtraService {

    /**
     * Creates the extra information entity for the project, stamped with the current date.
     */
    ProjectExtra create (Project project);

    /**
     * Returns the project's extra information, creating an entity when none exists.
     */
    ProjectExtra get (Project project);

    void delete (Project project);

    /**
     * Records the time a reindex of the project started.
     */
    void reindexBegin (Project project);

    /**
     * Records the time a reindex of the project finished.
     */
    void reindexEnd (Project project);

    void setStatus (Project project, ReindexStatusType reindexStatusType);

    ReindexStatusType getStatus (Project project);

}

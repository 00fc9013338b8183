/*
 * Stores per-project extra data in a persisted entity reached through the manager: reindex start
 * and end times plus reindex status. Every public method first rejects a null project. The methods
 * get, reindexBegin, reindexEnd, setStatus and getStatus reach the entity through getProjectExtra,
 * which creates a missing entity on demand. As a result, reading or stamping data never fails just
 * because no entity exists yet. Any exception, including the validation errors raised here, is
 * logged and rethrown as ProjectExtraException.
 */
package com.belvozo.jira.profields.project.extra;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.projectextra.AOProjectExtra;
import com.belvozo.jira.profields.ao.v2.projectextra.ProjectExtraMgr;
import com.belvozo.jira.profields.ao.v2.projectextra.ProjectExtraMgrImpl;
import com.belvozo.jira.profields.exception.unchecked.ProjectExtraException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.project.extra.wrapper.ProjectExtra;
import com.belvozo.jira.profields.reindex.ReindexStatusType;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Service for additional information of projects.
 * Methods verify if a ao entity for extra information
 * is created when it does not exist.
 *
 */
public class ProjectExtraServiceImpl implements ProjectExtraService {

    private static final Logger LOGGER = Logger.getLogger (ProjectExtraServiceImpl.class);

    private static final String I18N_EXCEPTION_PROJECT_NULL = "com.belvozo.jira.i18n.exception.project.extra.project.null";

    /**
     * The not-create message key takes two arguments: the project name and the project id as text.
     */
    private static final String I18N_EXCEPTION_NOT_CREATE = "com.belvozo.jira.i18n.exception.project.extra.not.create";

    private final I18nHelper i18nHelper;

    private ProjectExtraMgrImpl projectExtraMgr;

    public ProjectExtraServiceImpl (I18nHelper i18nHelper,
                                    ProjectExtraMgr projectExtraMgr) {

        this.i18nHelper = i18nHelper;
        // The injected manager must be a ProjectExtraMgrImpl; any other implementation makes this
        // cast throw ClassCastException at construction.
        this.projectExtraMgr = (ProjectExtraMgrImpl) projectExtraMgr;
    }

    @Override
    public ProjectExtra create (Project project) {

        try {

            validateProject (project);

            // Explicit creation passes the current time as the date argument, unlike the lazy
            // creation in getProjectExtra, which passes null.
            AOProjectExtra entity = this.projectExtraMgr.create (project.getId (), new Date ());

            // If the manager returns null, this raises a ValidationException naming the project,
            // and the catch below wraps it.
            validateCreationEntity (project, entity);

            return new ProjectExtra (entity);

        } catch (Exception ex) {
            LOGGER.error (ex.getMessage (), ex);
            throw new ProjectExtraException (ex);
        }

    }

    @Override
    public ProjectExtra get (Project project) {

        try {

            validateProject (project);

            // A missing entity is created here rather than reported, so a wrapper comes back
            // unless the lookup or the creation itself fails.
            return new ProjectExtra (getProjectExtra (project));

        } catch (Exception ex) {
            LOGGER.error (ex.getMessage (), ex);
            throw new ProjectExtraException (ex);
        }

    }

    @Override
    public void delete (Project project) {

        try {

            validateProject (project);

            // The entity is looked up directly rather than through getProjectExtra, so deleting
            // never creates an entity first.
            this.projectExtraMgr.delete (this.projectExtraMgr.getByProjectId (project.getId ()));

        } catch (Exception ex) {
            LOGGER.error (ex.getMessage (), ex);
            throw new ProjectExtraException (ex);
        }

    }

    @Override
    public void reindexBegin (Project project) {

        try {

            validateProject (project);

            AOProjectExtra entity = getProjectExtra (project);

            // Only the start time changes here; the end time keeps its earlier value until
            // reindexEnd runs.
            entity.setLastIndexStart (new Date ());

            this.projectExtraMgr.save (entity);

        } catch (Exception ex) {
            LOGGER.error (ex.getMessage (), ex);
            throw new ProjectExtraException (ex);
        }

    }

    @Override
    public void reindexEnd (Project project) {

        try {

            validateProject (project);

            AOProjectExtra entity = getProjectExtra (project);

            entity.setLastIndexEnd (new Date ());

            this.projectExtraMgr.save (entity);

        } catch (Exception ex) {
            LOGGER.error (ex.getMessage (), ex);
            throw new ProjectExtraException (ex);
        }

    }

    @Override
    public void setStatus (Project project, ReindexStatusType reindexStatusType) {

        try {

            validateProject (project);

            AOProjectExtra entity = getProjectExtra (project);

            // A null status type fails here with a NullPointerException, which is logged and
            // wrapped like any other error.
            entity.setIndexStatus (reindexStatusType.reindexStatusType ());

            this.projectExtraMgr.save (entity);

        } catch (Exception ex) {
            LOGGER.error (ex.getMessage (), ex);
            throw new ProjectExtraException (ex);
        }

    }

    @Override
    public ReindexStatusType getStatus (Project project) {

        try {

            validateProject (project);

            AOProjectExtra entity = getProjectExtra (project);

            // The stored status is converted back through ReindexStatusType.get, the counterpart
            // of the conversion done in setStatus.
            return ReindexStatusType.get (entity.getIndexStatus ());

        } catch (Exception ex) {
            LOGGER.error (ex.getMessage (), ex);
            throw new ProjectExtraException (ex);
        }

    }

    /**
     * Looks up the entity by project id and creates it with a null date when none exists; a failed
     * creation is reported through validateCreationEntity.
     */
    private AOProjectExtra getProjectExtra (Project project) {

        AOProjectExtra entity = this.projectExtraMgr.getByProjectId (project.getId ());

        if ( entity == null ) {

            entity = this.projectExtraMgr.create (project.getId (), null);

            validateCreationEntity (project, entity);

        }

        return entity;
    }

    private void validateProject (Project project) {

        if ( project == null ) {
            throw new ValidationException (this.i18nHelper.getText (I18N_EXCEPTION_PROJECT_NULL));
        }

    }

    private void validateCreationEntity (Project project, AOProjectExtra entity) {

        if ( entity == null ) {
            // The message includes the project name and its id, so a failed creation can be traced
            // to the right project.
            throw new ValidationException (this.i18nHelper.getText (I18N_EXCEPTION_NOT_CREATE,
                                                                    project.getName (),
                                                                    String.valueOf (project.getId ())));
        }

    }

}

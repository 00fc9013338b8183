/*
 * Copies the project-extra rows from the old store into the new one as one upgrade step. run first
 * deletes every row already in the new store, so the result holds only copied rows and a rerun
 * does not duplicate them. It then creates one new row per non-null old row, carrying over the
 * project id, creation date, reindex status and reindex start and end dates unchanged. Any
 * exception is logged and rethrown as UpgradeException, which ends the step. The exchange data is
 * passed along but is neither read nor written here.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.v1.ProjectExtra;
import com.belvozo.jira.profields.ao.v1.ProjectExtraMgr;
import com.belvozo.jira.profields.ao.v2.projectextra.AOProjectExtra;
import com.belvozo.jira.profields.ao.v2.projectextra.ProjectExtraMgrImpl;
import com.belvozo.jira.profields.exception.UpgradeException;

import java.util.Date;
import java.util.Objects;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

public class ProjectExtra_21 implements Steps {

    private static final Logger LOGGER = Logger.getLogger("Profields_AO_21");

    private final ModelVersion currentVersion;
    private final ProjectExtraMgr oldProjectExtraMgr;
    private final ProjectExtraMgrImpl newProjectExtraMgr;

    /**
     * The new manager is cast to ProjectExtraMgrImpl, so passing any other implementation fails
     * here with ClassCastException.
     */
    public ProjectExtra_21(ModelVersion currentVersion, ProjectExtraMgr oldProjectExtraMgr,
                           com.belvozo.jira.profields.ao.v2.projectextra.ProjectExtraMgr newProjectExtraMgr) {
        this.currentVersion = currentVersion;
        this.oldProjectExtraMgr = oldProjectExtraMgr;
        this.newProjectExtraMgr = (ProjectExtraMgrImpl) newProjectExtraMgr;
    }

    @Override
    public void run(ExchangeData exchangeData) {
        LOGGER.warn("Extra Project Data migration started");
        long num = 0;

        try {
            // Deletion and copying share one try block, so a failure in either step is reported
            // and wrapped the same way.
            newProjectExtraMgr.delete(newProjectExtraMgr.get());
            num += createAllProjectExtra(exchangeData);
        } catch (Exception ex) {
            LOGGER.error("Project Extra migration ends with error: " + ex.getMessage());
            throw new UpgradeException(ex);
        }

        LOGGER.warn("Extra Project Data migration ends successfully, " + num + " configurations migrated");
        LOGGER.warn("Extra Project Data ********************************************************************** [OK]");
    }

    /**
     * peek performs the insert and count tallies it. Null entries are filtered out first, so they
     * are neither copied nor counted. A null array from the old store gives 0.
     */
    private long createAllProjectExtra(ExchangeData exchangeData) {
        long num = 0;
        ProjectExtra[] projectExtra = getListProjectExtra();
        if (projectExtra != null) {
            num = Stream.of(projectExtra)
                    .filter(Objects::nonNull)
                    .peek(this::createNewProjectExtra)
                    .count();
        }
        return num;
    }

    private ProjectExtra[] getListProjectExtra() {
        return oldProjectExtraMgr.get();
    }

    private AOProjectExtra createProjectExtra(ProjectExtra oldProjectExtra) {
        AOProjectExtra newProjectExtra = createNewProjectExtra(oldProjectExtra);
        LOGGER.warn("Project Extra Data for project (" + newProjectExtra.getProjectId() + ") ");
        return newProjectExtra;
    }

    /**
     * A failed create propagates out of the stream unchanged, and run then logs it and wraps it in
     * UpgradeException.
     */
    private AOProjectExtra createNewProjectExtra(ProjectExtra projectExtra) {
        return newProjectExtraMgr.create(projectExtra.getProjectid(), projectExtra.getCreationdate(), projectExtra.getReindexstatus(),
                projectExtra.getLastreindexinit(), projectExtra.getLastreindexend());
    }

    private AOProjectExtra createNewProjectExtra(long projectId, Date creationDate, String reindexStatus, Date lastReindexInit, Date lastReindexEnd) {
        try {
            return newProjectExtraMgr.create(projectId, creationDate, reindexStatus, lastReindexInit, lastReindexEnd);
        } catch (Exception ex) {
            LOGGER.error("Error to save ProjectExtra: projectId(" + projectId + "), creationDate(" + creationDate + "), reindexStatus(" + reindexStatus + "), lastReindexInit(" + lastReindexInit + "), lastReindexEnd(" + lastReindexEnd + ")");
            throw ex;
        }
    }

}

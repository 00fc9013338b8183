/*
 * Rebuilds the project-to-layout assignments in the new store from the old project scheme rows.
 * run deletes all existing assignments first. Then, for each non-null old row that has a scheme,
 * it looks up the new layout ID for the old scheme ID in the exchange data and creates an
 * assignment for the row's project. That scheme-to-layout mapping must already be in the exchange
 * data when this step runs. Errors are logged and rethrown as UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.v1.ProjectScheme;
import com.belvozo.jira.profields.ao.v1.ProjectSchemeMgr;
import com.belvozo.jira.profields.ao.v2.projectlayout.AOProjectLayout;
import com.belvozo.jira.profields.ao.v2.projectlayout.ProjectLayoutMgr;
import com.belvozo.jira.profields.ao.v2.projectlayout.ProjectLayoutMgrImpl;
import com.belvozo.jira.profields.exception.UpgradeException;

import java.util.Objects;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

public class ProjectLayout_21 implements Steps {

    private static final Logger LOGGER = Logger.getLogger("Profields_AO_21");

    private final ModelVersion currentVersion;
    private final ProjectSchemeMgr oldProjectLayoutMgr;
    private final ProjectLayoutMgrImpl newProjectLayoutMgr;

    public ProjectLayout_21(ModelVersion currentVersion, ProjectSchemeMgr oldProjectLayoutMgr, ProjectLayoutMgr newProjectLayoutMgr) {
        this.currentVersion = currentVersion;
        this.oldProjectLayoutMgr = oldProjectLayoutMgr;
        // The cast requires a ProjectLayoutMgrImpl; any other implementation fails here with
        // ClassCastException.
        this.newProjectLayoutMgr = (ProjectLayoutMgrImpl) newProjectLayoutMgr;
    }

    @Override
    public void run(ExchangeData exchangeData) {
        LOGGER.warn("Project-Layouts migration started");
        long num = 0;

        try {
            newProjectLayoutMgr.delete(newProjectLayoutMgr.get());
            num += createAllProjectLayouts(exchangeData);
        } catch (Exception ex) {
            LOGGER.error("Project-Layouts migration ends with error: " + ex.getMessage());
            throw new UpgradeException(ex);
        }

        LOGGER.warn("Project-Layouts migration ends successfully, " + num + " project-layouts migrated");
        LOGGER.warn("Project-Layouts ************************************************************************* [OK]");
    }

    /**
     * The count covers every non-null row, including rows skipped for a missing scheme. Null or
     * empty input gives 0.
     */
    private long createAllProjectLayouts(ExchangeData exchangeData) {
        ProjectScheme[] listSchemes = oldProjectLayoutMgr.get();

        if (listSchemes != null && listSchemes.length > 0) {
            return Stream.of(listSchemes)
                    .filter(Objects::nonNull)
                    .peek(projectScheme -> createNewProjectLayout(projectScheme, exchangeData))
                    .count();
        }

        return 0;
    }

    /**
     * A row without a scheme is logged and skipped rather than failing the step.
     */
    private void createNewProjectLayout(ProjectScheme projectScheme, ExchangeData exchangeData) {
        boolean isValid = projectScheme.getScheme() != null;
        if (isValid) {
            Integer layoutId = exchangeData.getLayout((projectScheme.getScheme().getID()));
            createProjectLayout(projectScheme.getProjectid(), layoutId);
        } else {
            LOGGER.warn("Project-Layouts Schema is NULL: projectSchema ID (" + projectScheme.getID() + ")");
        }
    }

    /**
     * A failed save is logged with its inputs and rethrown, so one bad row aborts the step through
     * run.
     */
    private AOProjectLayout createProjectLayout(Long projectId, Integer layoutId) {
        try {
            final AOProjectLayout projectLayout = newProjectLayoutMgr.create(projectId, layoutId);
            LOGGER.warn("Project-Layout Project(" + projectLayout.getProjectId() + ") with Layout(" + projectLayout.getLayout().getID() + ") migrated successfully");
            return projectLayout;
        } catch (Exception ex) {
            LOGGER.error("Error to save Project Layout: projectId(" + projectId + "), layoutId(" + layoutId + ")");
            throw ex;
        }
    }

}

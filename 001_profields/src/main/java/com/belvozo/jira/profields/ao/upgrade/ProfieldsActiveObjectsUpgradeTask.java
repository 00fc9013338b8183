/*
 * Base for ActiveObjects upgrade tasks. It migrates the schema for the v2 and v1 entity classes,
 * then runs the step a subclass supplies in run. A shared upgrading flag in Profields is raised
 * before the migration and lowered once the step ends, whether the step succeeds or throws. The
 * target model version is recorded with MigrationChecker just before the step starts. Subclasses
 * supply run and getModelVersion, the latter from the ActiveObjectsUpgradeTask interface.
 */
package com.belvozo.jira.profields.ao.upgrade;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ActiveObjectsUpgradeTask;
import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.Profields;
import com.belvozo.jira.profields.ao.v1.Configuration;
import com.belvozo.jira.profields.ao.v1.DbConnection;
import com.belvozo.jira.profields.ao.v1.Field;
import com.belvozo.jira.profields.ao.v1.FieldProject;
import com.belvozo.jira.profields.ao.v1.Historical;
import com.belvozo.jira.profields.ao.v1.ProjectExtra;
import com.belvozo.jira.profields.ao.v1.ProjectFilter;
import com.belvozo.jira.profields.ao.v1.ProjectScheme;
import com.belvozo.jira.profields.ao.v1.ProjectValue;
import com.belvozo.jira.profields.ao.v1.Scheme;
import com.belvozo.jira.profields.ao.v1.SchemeField;
import com.belvozo.jira.profields.ao.v1.Source;
import com.belvozo.jira.profields.ao.v2.configuration.AOConfiguration;
import com.belvozo.jira.profields.ao.v2.connection.AOConnection;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField;
import com.belvozo.jira.profields.ao.v2.historical.general.AOHistoricalGeneral;
import com.belvozo.jira.profields.ao.v2.layout.AOLayout;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.permission.AOPermission;
import com.belvozo.jira.profields.ao.v2.projectextra.AOProjectExtra;
import com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter;
import com.belvozo.jira.profields.ao.v2.projectfilter.fields.AOFilterField;
import com.belvozo.jira.profields.ao.v2.projectlayout.AOProjectLayout;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem;
import com.belvozo.jira.profields.integrity.MigrationChecker;

import org.apache.log4j.Logger;

public abstract class ProfieldsActiveObjectsUpgradeTask implements ActiveObjectsUpgradeTask {
    private Logger logger = Logger.getLogger(getClass());

    /**
     * The order of steps matters: migrate brings the tables in line before run touches them.
     */
    public void upgrade(ModelVersion currentVersion, ActiveObjects activeObjects) {
        // Raised before migrate, so the flag also covers the schema changes.
        Profields.setUpgrading(true);

        // Both the v2 and the v1 entities are passed, so the schema matches both sets of tables
        // before run executes.
        activeObjects.migrate(
                // v2 entities
                AOConfiguration.class,
                AOConnection.class,
                AOField.class,
                AOHistoricalField.class,
                AOHistoricalGeneral.class,
                AOLayout.class,
                AOListItem.class,
                AOPermission.class,
                AOProjectExtra.class,
                AOFilter.class,
                AOFilterField.class,
                AOProjectLayout.class,
                AOProjectValue.class,
                AOViewItem.class,
                // v1 entities
                Field.class,
                ProjectValue.class,
                Source.class,
                Configuration.class,
                DbConnection.class,
                FieldProject.class,
                Scheme.class,
                ProjectScheme.class,
                SchemeField.class,
                Historical.class,
                ProjectFilter.class,
                ProjectExtra.class
        );

        logger.warn("Profields - Upgrading ActiveObjects from version " + currentVersion + " to " + getModelVersion());
        try {
            // Recorded before run, so the version is stored even when run then throws.
            setLastVersion(getModelVersion());
            run(currentVersion, activeObjects);
        } catch (Exception ex) {
            logger.warn("Profields - ActiveObjects upgrade to version " + getModelVersion() + " fails !!", ex);
            Profields.setUpgrading(false);
            throw ex;
        }
        logger.warn("Profields - ActiveObjects upgrade to version " + getModelVersion() + " completed !!");

        // Cleared here only on the success path; the failure path clears it in the catch.
        Profields.setUpgrading(false);
    }

    private void setLastVersion(ModelVersion modelVersion) {
        ComponentAccessor.getOSGiComponentInstanceOfType(MigrationChecker.class).setLastVersion(modelVersion);
    }

    /**
     * Does the version-specific work. It runs after migrate and setLastVersion with the flag
     * raised, and any exception it throws is logged and rethrown.
     */
    protected abstract void run(ModelVersion currentVersion, ActiveObjects activeObjects);
}

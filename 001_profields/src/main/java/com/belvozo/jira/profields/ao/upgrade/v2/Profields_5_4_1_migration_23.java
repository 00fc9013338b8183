/*
 * Upgrade task for model version 23 whose run only writes three warning lines to the
 * Profields_AO_23 logger and makes no calls on activeObjects or currentVersion.
 */
package com.belvozo.jira.profields.ao.upgrade.v2;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;
import com.belvozo.jira.profields.exception.UpgradeException;

import org.apache.log4j.Logger;

public class Profields_5_4_1_migration_23 extends ProfieldsActiveObjectsUpgradeTask {

    private static final Logger LOGGER = Logger.getLogger("Profields_AO_23");
    private static final String VERSION = "23";

    @Override
    public ModelVersion getModelVersion() {
        return ModelVersion.valueOf(VERSION);
    }

    @Override
    protected void run(ModelVersion currentVersion, ActiveObjects activeObjects) {

        // Log calls are the only statements in the try, so the UpgradeException wrap is reached
        // only if logging itself throws.
        try {
            LOGGER.warn("Starting Migration 23");

            LOGGER.warn("Change the string limits in database");

            LOGGER.warn("Completed Migration 23");
        } catch (Exception ex) {
            throw new UpgradeException(ex);
        }
    }


}

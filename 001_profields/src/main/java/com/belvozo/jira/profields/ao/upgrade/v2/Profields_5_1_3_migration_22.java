/*
 * Fills the lower-case companion columns of every stored list item. For each item the list item
 * manager returns, the custom id and data are lowered and saved back one at a time. The number
 * saved is then logged. Failures are logged and rethrown as UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v2;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgrImpl;
import com.belvozo.jira.profields.exception.UpgradeException;

import org.apache.log4j.Logger;

public class Profields_5_1_3_migration_22 extends ProfieldsActiveObjectsUpgradeTask {

    private static final Logger LOGGER = Logger.getLogger("Profields_AO_22");
    private static final String VERSION = "22";

    @Override
    public ModelVersion getModelVersion() {
        return ModelVersion.valueOf(VERSION);
    }

    @Override
    protected void run(ModelVersion currentVersion, ActiveObjects activeObjects) {

        try {
            LOGGER.warn("Starting Migration 22");

            listItemsMigration(activeObjects);

            LOGGER.warn("Completed Migration 22");
        } catch (Exception ex) {
            throw new UpgradeException(ex);
        }
    }

    private void listItemsMigration(ActiveObjects activeObjects) {
        ListItemMgr listItemMgr = new ListItemMgrImpl(activeObjects);

        LOGGER.warn("List Items migration started");
        // Counts only items whose save returned without an exception; the total appears in the
        // final log line.
        long num = 0;
        try {
            String lowerCustomId;
            String lowerData;
            for (AOListItem aoListItem : listItemMgr.get()) {
                // Null stays null rather than becoming an empty string; otherwise the no-argument
                // toLowerCase uses the JVM default locale, so "AbC" becomes "abc".
                lowerCustomId = aoListItem.getCustomId() == null ? null : aoListItem.getCustomId().toLowerCase();
                lowerData = aoListItem.getData() == null ? null : aoListItem.getData().toLowerCase();
                aoListItem.setLowerCustomId(lowerCustomId);
                aoListItem.setLowerData(lowerData);
                listItemMgr.save(aoListItem);
                num++;
            }
        } catch (Exception ex) {
            // Only the exception message is logged here, then it is rethrown; run catches it and
            // wraps this UpgradeException in another one.
            LOGGER.error("List Items migration ends with error: " + ex.getMessage());
            throw new UpgradeException(ex);
        }
        LOGGER.warn("List Items migration ends successfully, " + num + " items migrated");
        LOGGER.warn("List Items ********************************************************************** [OK]");
    }
}

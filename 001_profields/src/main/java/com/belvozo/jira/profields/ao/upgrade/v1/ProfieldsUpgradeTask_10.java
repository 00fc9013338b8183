/*
 * Upgrade task for model version 10 that runs two migration steps, Migration_10 and then
 * DbConnection_10, passing the same ActiveObjects instance to both.
 */
package com.belvozo.jira.profields.ao.upgrade.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;
import com.belvozo.jira.profields.ao.upgrade.v1.classes10.DbConnection_10;
import com.belvozo.jira.profields.ao.upgrade.v1.classes10.Migration_10;

public class ProfieldsUpgradeTask_10 extends ProfieldsActiveObjectsUpgradeTask {

	private static final String VERSION = "10";

	public ModelVersion getModelVersion() {
		return ModelVersion.valueOf(VERSION);
	}

	@Override
	protected void run(ModelVersion currentVersion, ActiveObjects activeObjects) {
		Migration_10 migration_10 = new Migration_10();
		DbConnection_10 dbConnection_10 = new DbConnection_10();

		// The steps run one after the other, so an exception thrown by Migration_10 stops the task
		// before DbConnection_10 starts.
		migration_10.run(currentVersion, activeObjects);
		dbConnection_10.run(currentVersion, activeObjects);

	}

}

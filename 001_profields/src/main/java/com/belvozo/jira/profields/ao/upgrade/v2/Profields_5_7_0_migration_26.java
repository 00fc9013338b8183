/*
 * Migration step for model version 26 that changes no data: run only logs a line, and
 * getModelVersion reports version 26 for this task.
 */
package com.belvozo.jira.profields.ao.upgrade.v2;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;

import org.apache.log4j.Logger;

public class Profields_5_7_0_migration_26 extends ProfieldsActiveObjectsUpgradeTask {

	private static final Logger LOGGER = Logger.getLogger(Profields_5_7_0_migration_26.class);
	private static final String VERSION = "26";

	@Override
	public ModelVersion getModelVersion() {
		return ModelVersion.valueOf(VERSION);
	}

	@Override
	protected void run(final ModelVersion currentVersion, final ActiveObjects ao) {
		LOGGER.warn("Create version for integrity checker");
	}
}

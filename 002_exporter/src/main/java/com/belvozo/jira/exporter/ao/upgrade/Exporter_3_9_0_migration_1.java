/*
 * Upgrade to model version 1 whose run only logs start and completion; it takes no dependencies.
 */
package com.belvozo.jira.exporter.ao.upgrade;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Exporter_3_9_0_migration_1 extends UpgradeTask {

	private Logger LOGGER = LoggerFactory.getLogger(this.getClass());

	/**
	 * Parsed by getModelVersion; versions 1, 2 and 3 order the three migrations in this package.
	 */
	private static final String VERSION = "1";
	private static final String SUMMARY = "Resize Scheduled export's Content column";
	private static final String TITLE = VERSION + " - " + SUMMARY;

	@Override
	public ModelVersion getModelVersion() {
		return ModelVersion.valueOf(VERSION);
	}

	@Override
	protected void run(ModelVersion currentVersion, ActiveObjects activeObjects) {
		// the schema change itself is applied by the migrate call in UpgradeTask
		LOGGER.warn("Starting Migration " + TITLE);
		LOGGER.warn("Completed Migration " + TITLE);
	}

}

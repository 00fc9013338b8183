/*
 * Base for the exporter's Active Objects upgrade tasks: upgrade migrates the schema of the four
 * exporter entities, then calls the subclass's run with the current version, logging start,
 * failure or completion around it.
 */
package com.belvozo.jira.exporter.ao.upgrade;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ActiveObjectsUpgradeTask;
import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.exporter.ao.configuration.AOConfiguration;
import com.belvozo.jira.exporter.ao.permission.AOPermission;
import com.belvozo.jira.exporter.ao.schedule.AOSchedule;
import com.belvozo.jira.exporter.ao.schedulehistory.AOScheduleHistory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class UpgradeTask implements ActiveObjectsUpgradeTask {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Override
	public void upgrade(final ModelVersion currentVersion, final ActiveObjects activeObjects) {
		// Migrating first means run works against tables that already match the current entity
		// definitions.
		activeObjects.migrate(AOConfiguration.class, AOPermission.class, AOSchedule.class, AOScheduleHistory.class);
		logger.warn("Exporter - Upgrading ActiveObjects from version " + currentVersion + " to " + getModelVersion());
		try {
			run(currentVersion, activeObjects);
		} catch (Exception e) {
			logger.warn("Exporter - ActiveObjects upgrade to version " + getModelVersion() + " fails !!", e);
			// Rethrown after logging so Active Objects sees the upgrade as failed; since run
			// declares no checked exceptions, only unchecked ones reach here.
			throw e;
		}

		logger.warn("Exporter - ActiveObjects upgrade to version " + getModelVersion() + " completed !!");
	}

	protected abstract void run(ModelVersion currentVersion, ActiveObjects activeObjects);
}

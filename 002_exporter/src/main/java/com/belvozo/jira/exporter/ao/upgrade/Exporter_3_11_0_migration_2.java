/*
 * Upgrade to model version 2 that copies each schedule's current time zone onto its history rows.
 * run builds the two managers from the given ActiveObjects and hands the work to a background
 * thread, so it returns and logs completion before any row is changed. The thread walks every
 * schedule, fetches its history and saves each row with the new time zone, logging and skipping
 * failures per schedule and per row.
 */
package com.belvozo.jira.exporter.ao.upgrade;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.thread.JiraThreadLocalUtils;
import com.belvozo.jira.exporter.ao.schedule.AOSchedule;
import com.belvozo.jira.exporter.ao.schedule.ScheduleMgr;
import com.belvozo.jira.exporter.ao.schedule.ScheduleMgrImpl;
import com.belvozo.jira.exporter.ao.schedulehistory.AOScheduleHistory;
import com.belvozo.jira.exporter.ao.schedulehistory.ScheduleHistoryMgr;
import com.belvozo.jira.exporter.ao.schedulehistory.ScheduleHistoryMgrImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Exporter_3_11_0_migration_2 extends UpgradeTask {

	private Logger LOGGER = LoggerFactory.getLogger(this.getClass());

	private static final String VERSION = "2";
	private static final String SUMMARY = "Load timezones in scheduled exports history";
	private static final String TITLE = VERSION + " - " + SUMMARY;

	private JiraAuthenticationContext jiraAuthenticationContext;
	private GlobalPermissionManager globalPermissionManager;
	private ScheduleMgr aoScheduleMgr;
	private ScheduleHistoryMgr aoScheduleHistoryMgr;

	public Exporter_3_11_0_migration_2(JiraAuthenticationContext jiraAuthenticationContext, GlobalPermissionManager globalPermissionManager) {
		this.jiraAuthenticationContext = jiraAuthenticationContext;
		this.globalPermissionManager = globalPermissionManager;
	}

	@Override
	public ModelVersion getModelVersion() {
		return ModelVersion.valueOf(VERSION);
	}

	@Override
	protected void run(ModelVersion currentVersion, ActiveObjects activeObjects) {
		try {
			LOGGER.warn("Starting Migration " + TITLE);
			// Managers are created here rather than in the constructor because they need the
			// ActiveObjects instance that only run receives; the fields then carry them to the
			// thread.
			aoScheduleMgr = new ScheduleMgrImpl(activeObjects, jiraAuthenticationContext, globalPermissionManager);
			aoScheduleHistoryMgr = new ScheduleHistoryMgrImpl(activeObjects);
			TasksThread tasksThread = new TasksThread();
			tasksThread.start();
			LOGGER.warn("Completed Migration " + TITLE);
		} catch (Exception e) {
			LOGGER.error("Error running upgrade task: " + e.getMessage());
			LOGGER.debug(e.getMessage());
		}
	}

	private void execute() {

		AOSchedule[] aoSchedules = aoScheduleMgr.get();
		for (AOSchedule aoSchedule : aoSchedules) {
			try {
				LOGGER.debug("Migrating Schedule: " + aoSchedule.getID());
				// The public getHistory returns at most the 20 newest rows, so only those are
				// updated.
				AOScheduleHistory[] aoScheduleHistory = aoScheduleHistoryMgr.getHistory(aoSchedule.getID());
				for (AOScheduleHistory aoScheduleLog : aoScheduleHistory) {
					// The per-row catch lets the remaining rows be processed when one save fails.
					try {
						LOGGER.debug("Setting scheduleLog: " + aoSchedule.getID() + "/" + aoScheduleLog.getID());
						aoScheduleLog.setTimeZone(aoSchedule.getTimeZone());
						aoScheduleHistoryMgr.save(aoScheduleLog);
					} catch (Exception e) {
						LOGGER.error(e.getMessage());
						LOGGER.debug(e.getMessage());
					}
				}
			} catch (Exception e) {
				LOGGER.error(e.getMessage());
				LOGGER.debug(e.getMessage());
			}
		}
	}

	private class TasksThread extends Thread {
		@Override
		public void run() {
			// Sets up Jira's thread-local state for this thread; postCall in finally clears it
			// even when execute throws.
			JiraThreadLocalUtils.preCall();
			try {
				execute();
			} catch (Exception ex) {
				LOGGER.error("Error on upgrade task thread creation");
				LOGGER.debug(ex.getMessage());
			} finally {
				JiraThreadLocalUtils.postCall(LOGGER, null);
			}
		}
	}

}

/*
 * Upgrade to model version 3 that grants the global permission keyed EXPORTER_VISIBILITY to every
 * group of every defined application role. run starts a background thread and returns at once, so
 * the grants happen after the upgrade is logged as completed. The thread looks the permission up,
 * then, for each application that has a role, adds the permission to each of that role's groups;
 * if the permission is undefined it only logs an error.
 */
package com.belvozo.jira.exporter.ao.upgrade;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.application.api.Application;
import com.atlassian.application.api.ApplicationKey;
import com.atlassian.application.api.ApplicationManager;
import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.application.ApplicationRole;
import com.atlassian.jira.application.ApplicationRoleManager;
import com.atlassian.jira.permission.GlobalPermissionType;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.util.thread.JiraThreadLocalUtils;

import io.atlassian.fugue.Option;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Exporter_3_14_0_migration_3 extends UpgradeTask {
	private static final Logger LOGGER = LoggerFactory.getLogger(Exporter_3_14_0_migration_3.class);

	private static final String VERSION = "3";
	private static final String SUMMARY = "Set Global Permissions";
	private static final String TITLE = VERSION + " - " + SUMMARY;

	private final ApplicationRoleManager applicationRoleManager;
	private final GlobalPermissionManager globalPermissionManager;
	private final ApplicationManager applicationManager;


	public Exporter_3_14_0_migration_3(ApplicationRoleManager applicationRoleManager, GlobalPermissionManager globalPermissionManager, ApplicationManager applicationManager) {
		this.applicationRoleManager = applicationRoleManager;
        this.globalPermissionManager = globalPermissionManager;
        this.applicationManager = applicationManager;
	}

	@Override
	public ModelVersion getModelVersion() {
		return ModelVersion.valueOf(VERSION);
	}

	@Override
	protected void run(ModelVersion currentVersion, ActiveObjects activeObjects) {
		try {
			LOGGER.warn("Starting Migration " + TITLE);
			TasksThread tasksThread = new TasksThread(applicationRoleManager, globalPermissionManager, applicationManager);
			tasksThread.start();
			LOGGER.warn("Completed Migration " + TITLE);
		} catch (Exception e) {
			// Only a failure to create or start the thread lands here; errors inside the thread
			// are caught by the thread's own run.
			LOGGER.error("Error running upgrade task: " + e.getMessage());
		}
	}

	/**
	 * Static, so it holds no reference to the task; its three managers come in through the
	 * constructor.
	 */
	private static class TasksThread extends Thread {

		private final ApplicationRoleManager applicationRoleManager;
		private final GlobalPermissionManager globalPermissionManager;
		private final ApplicationManager applicationManager;

		public TasksThread(ApplicationRoleManager applicationRoleManager, GlobalPermissionManager globalPermissionManager, ApplicationManager applicationManager) {
			this.applicationRoleManager = applicationRoleManager;
            this.globalPermissionManager = globalPermissionManager;
            this.applicationManager = applicationManager;
		}

		@Override
		public void run() {
			// preCall prepares Jira thread-local state; postCall in finally releases it whatever
			// execute does.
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

		private void execute() {
			// An empty Option means no global permission is registered under this key, and then
			// nothing is granted.
			Option<GlobalPermissionType> globalPermissionType = globalPermissionManager.getGlobalPermission("EXPORTER_VISIBILITY");
			if (globalPermissionType.isDefined()) {
				Iterable<Application> applications = applicationManager.getApplications();
				applications.forEach(application -> {
					ApplicationKey applicationKey = application.getKey();
					// Applications without a role yield an empty Option and are skipped.
					Option<ApplicationRole> applicationRole = applicationRoleManager.getRole(applicationKey);
					if (applicationRole.isDefined()) {
						Set<Group> groups = applicationRole.get().getGroups();
						// A group that belongs to several roles is passed to addPermission once
						// per role.
						groups.forEach(group ->
								globalPermissionManager.addPermission(globalPermissionType.get(), group.getName())
						);
					}
				});
			} else {
				LOGGER.error("Global Permission is not defined");
			}
		}
	}
}

package com.belvozo.jira.profields.ao.upgrade.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;
import com.belvozo.jira.profields.ao.v1.ProjectFilter;
import com.belvozo.jira.profields.ao.v1.ProjectFilterMgr;
import com.belvozo.jira.profields.ao.v1.ProjectFilterMgrImpl;

import org.apache.log4j.Logger;

/**
 * Upgrade task for model version 19: fills each project filter's username field with the username
 * of the user its user key names, for every filter.
 */
public class ChangeUserKeyToUserName_19 extends ProfieldsActiveObjectsUpgradeTask {

	private static final String VERSION = "19";
	private Logger logger;

	{
		logger = Logger.getLogger(this.getClass());
	}

	@Override
	public ModelVersion getModelVersion() {
		return ModelVersion.valueOf(VERSION);
	}

	@Override
	protected void run(ModelVersion currentVersion, ActiveObjects activeObjects) {
		int count = 0;
		ProjectFilterMgr projectFilterMgr = new ProjectFilterMgrImpl(activeObjects);
		for (ProjectFilter projectFilter : projectFilterMgr.get()) {
			// The user key is translated into the real username; an unknown key is copied as is.
			ApplicationUser user = ComponentAccessor.getUserManager().getUserByKey(projectFilter.getUserkey());
			projectFilter.setUsername(user != null ? user.getUsername() : projectFilter.getUserkey());
			projectFilterMgr.save(projectFilter);
			count++;
		}
		logger.warn("Change user key by the username in "+ count +" project filters");
	}

}

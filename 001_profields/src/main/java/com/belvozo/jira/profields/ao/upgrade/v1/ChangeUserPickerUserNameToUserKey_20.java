/*
 * Upgrade task for model version 20 that rewrites user picker project values so they hold the user
 * key instead of the username. For each project value whose field has the user picker type key,
 * the stored string is looked up first as a username and then as a key. When a user is found, the
 * value is replaced with that user's key and saved. A failure on one value is logged, and the loop
 * goes on to the next value.
 */
package com.belvozo.jira.profields.ao.upgrade.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.belvozo.jira.profields.ao.helper.CustomFieldTypeKey;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;
import com.belvozo.jira.profields.ao.v1.ProjectValue;
import com.belvozo.jira.profields.ao.v1.ProjectValueMgr;
import com.belvozo.jira.profields.ao.v1.ProjectValueMgrImpl;

import org.apache.log4j.Logger;

public class ChangeUserPickerUserNameToUserKey_20 extends ProfieldsActiveObjectsUpgradeTask {

	private static final String VERSION = "20";
	private static final Logger LOGGER = Logger.getLogger(ChangeUserPickerUserNameToUserKey_20.class);

	@Override
	protected void run(ModelVersion currentVersion, ActiveObjects activeObjects) {
		ProjectValueMgr projectValueMgr = new ProjectValueMgrImpl(activeObjects);
		UserManager userManager = ComponentAccessor.getUserManager();
		ProjectManager projectManager = ComponentAccessor.getProjectManager();

		for (ProjectValue projectValue : projectValueMgr.get()) {
			try {
				if (projectValue.getField().getCustomfieldtypekey().equals(CustomFieldTypeKey.USERPICKER.getKey())) {
					String id = projectValue.getValue();
					// Name lookup comes first, and the key fallback lets values that already hold
					// a key resolve too. Those values are saved again with the same key. A value
					// that matches no user by name or by key is left untouched.
					ApplicationUser applicationUser = userManager.getUserByName(id);
					if (applicationUser == null) {
						applicationUser = userManager.getUserByKey(id);
					}
					if (applicationUser != null) {
						// If getProjectObj finds no project for the stored id, the resulting
						// exception is caught below and this value is not updated.
						LOGGER.info("Updating value of the user picker [" + projectValue.getField().getName() + "] in the project ["
								+ projectManager.getProjectObj(projectValue.getProjectid()).getName() + "] from [" + id + "] to [" + applicationUser.getKey()
								+ "]");
						projectValue.setValue(applicationUser.getKey());
						projectValueMgr.save(projectValue);
					}
				}
			} catch (Exception ex) {
				// Errors are caught per value, so one bad row does not abort the upgrade for the
				// rest.
				LOGGER.error("Cannot update the value of the field [" + projectValue.getField().getID() + "] in the project ["
						+ projectValue.getProjectid() + "]: ", ex);
			}
		}
	}

	@Override
	public ModelVersion getModelVersion() {
		return ModelVersion.valueOf(VERSION);
	}

}

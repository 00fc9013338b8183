/*
 * Upgrade task for model version 15 that gives every scheme field with no required flag an
 * explicit false. It loads all scheme fields through a manager built on the supplied ActiveObjects
 * and saves only those whose flag is null, leaving true and false values as they are.
 */
package com.belvozo.jira.profields.ao.upgrade.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;
import com.belvozo.jira.profields.ao.v1.SchemeField;
import com.belvozo.jira.profields.ao.v1.SchemeFieldMgr;
import com.belvozo.jira.profields.ao.v1.SchemeFieldMgrImpl;

import org.apache.log4j.Logger;

public class DefaultRequiredField_15 extends ProfieldsActiveObjectsUpgradeTask {

	private static final String VERSION = "15";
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
		logger.warn("Setting require default values for fields");
		SchemeFieldMgr schemeFieldMgr = new SchemeFieldMgrImpl(activeObjects);
		for (SchemeField schemeField : schemeFieldMgr.get()) {
			// isRequired returns a Boolean object, so it can be null. It is compared to null here
			// rather than unboxed, since unboxing null would throw.
			if (schemeField.isRequired() == null) {
				schemeField.setRequired(false);
				schemeFieldMgr.save(schemeField);
			}
		}
	}

}

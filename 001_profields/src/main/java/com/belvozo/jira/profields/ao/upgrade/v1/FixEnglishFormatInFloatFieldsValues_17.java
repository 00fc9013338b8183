/*
 * Upgrade task for model version 17 that rewrites the stored values of float-type Profields fields
 * so that commas become dots. It reads the project values from ProjectValueMgrImpl.get(), keeps
 * those whose field has the FLOAT custom field type key, then saves and logs each rewritten value.
 * Each value has its own try block, so a failure is logged with its field and project and the loop
 * moves on.
 */
package com.belvozo.jira.profields.ao.upgrade.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.helper.CustomFieldTypeKey;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;
import com.belvozo.jira.profields.ao.v1.ProjectValue;
import com.belvozo.jira.profields.ao.v1.ProjectValueMgrImpl;

import org.apache.log4j.Logger;

public class FixEnglishFormatInFloatFieldsValues_17 extends ProfieldsActiveObjectsUpgradeTask {

	private static final String VERSION = "17";
	private Logger logger = Logger.getLogger(this.getClass());

	public ModelVersion getModelVersion() {
		return ModelVersion.valueOf(VERSION);
	}

	@Override
	protected void run(ModelVersion currentVersion, ActiveObjects activeObjects) {
		logger.warn("Fix english format in the values of FloatFields");
		ProjectValueMgrImpl projectValueMgr = new ProjectValueMgrImpl(activeObjects);
		String msg = "Replaced float value \"%s\" with \"%s\" of field \"%s\" in project \"%s\"";
		for (ProjectValue projectValue : projectValueMgr.get()) {
			try {
				// A field whose type key is null throws here and is handled by the catch below.
				if (projectValue.getField().getCustomfieldtypekey().equals(CustomFieldTypeKey.FLOAT.getKey())) {
					String oldValue = projectValue.getValue();
					// Every comma is replaced, not only the first, so "3,75" becomes "3.75"; a
					// value with no comma comes back unchanged.
					String newValue = oldValue.replaceAll(",", ".");
					projectValue.setValue(newValue);
					// The value is saved even when it did not change.
					projectValueMgr.save(projectValue);
					logger.warn(String.format(msg, oldValue, newValue, projectValue.getField().getName(), projectValue.getProjectid().toString()));
				}
			} catch (Exception ex) {
				String errMsg = "Error while trying to fix float value \"%s\" of field \"%s\" in project \"%s\"";
				logger.error(
						String.format(
								errMsg,
								projectValue.getValue(),
								projectValue.getField().getName(),
								projectValue.getProjectid().toString()
						),
						ex
				);
			}
		}
	}
}

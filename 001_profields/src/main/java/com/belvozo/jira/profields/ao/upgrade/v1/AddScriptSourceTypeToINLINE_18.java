/*
 * Upgrade task for model version 18 that marks every field whose custom field type key is the
 * script-field key as having an INLINE script source. It builds a field manager over the supplied
 * ActiveObjects and selects the matching fields with a raw WHERE clause. It then sets each one's
 * source type to the enum's string form, saves it and logs its name.
 */
package com.belvozo.jira.profields.ao.upgrade.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.helper.CustomFieldTypeKey;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;
import com.belvozo.jira.profields.ao.v1.Field;
import com.belvozo.jira.profields.ao.v1.FieldMgr;
import com.belvozo.jira.profields.ao.v1.FieldMgrImpl;
import com.belvozo.jira.profields.groovy.ScriptSourceType;

import net.java.ao.Query;

import org.apache.log4j.Logger;

public class AddScriptSourceTypeToINLINE_18 extends ProfieldsActiveObjectsUpgradeTask {

	private static final String VERSION = "18";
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
		logger.warn("Fix Script Code and Path in Field");
		FieldMgr fieldMgr = new FieldMgrImpl(activeObjects);
		// The filter names the CUSTOMFIELDTYPEKEY column directly and binds the key as a
		// parameter. Fields that are already INLINE are rewritten with the same value, so a
		// repeated run leaves the same result.
		for (Field field : fieldMgr.get(Query.select().where(" CUSTOMFIELDTYPEKEY = ? ", CustomFieldTypeKey.SCRIPTFIELD.getKey()))) {
			field.setScriptsourcetype(ScriptSourceType.INLINE.toString());
			fieldMgr.save(field);
			logger.warn("Changed [" + field.getName() + "] to INLINE");
		}
	}

}

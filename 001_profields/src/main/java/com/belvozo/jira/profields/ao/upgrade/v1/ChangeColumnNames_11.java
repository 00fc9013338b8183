/*
 * Upgrade task for model version 11 that copies each FIELD_PROJECT row's column and position
 * values into its columnid and positionid properties. run loads every row and saves each one with
 * a two-entry map keyed by the new property names, then logs how many rows it processed. Any
 * exception is wrapped in UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;
import com.belvozo.jira.profields.ao.v1.FieldProject;
import com.belvozo.jira.profields.ao.v1.FieldProjectManager;
import com.belvozo.jira.profields.ao.v1.FieldProjectManagerImpl;
import com.belvozo.jira.profields.exception.UpgradeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ChangeColumnNames_11 extends ProfieldsActiveObjectsUpgradeTask {

    private static final String VERSION = "11";
    private FieldProjectManager fieldProjectManager;
	private Logger logger;

	{
		logger = Logger.getLogger(this.getClass());
	}

    public ChangeColumnNames_11(FieldProjectManager fieldProjectManager){
    	this.fieldProjectManager = fieldProjectManager;
    }

    @Override
    public ModelVersion getModelVersion()
    {
        return ModelVersion.valueOf(VERSION);
    }

    @Override
    protected void run(ModelVersion currentVersion, ActiveObjects activeObjects) {
    	// The manager given to the constructor is replaced here, so the copy always goes through
    	// the ActiveObjects instance passed to run.
    	this.fieldProjectManager = new FieldProjectManagerImpl(activeObjects);
    	try {
			List<FieldProject> fieldProjects = fieldProjectManager.getAll(null);
			for (FieldProject fieldProject : fieldProjects) {
				// A null column or position is put into the map as null, because HashMap accepts
				// null values.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("columnid", fieldProject.getColumn());
				params.put("positionid", fieldProject.getPosition());
				fieldProjectManager.save(fieldProject.getID(), params);
			}
			logger.warn("Copy COLUMN into COLUMNID, POSITION INTO POSITIONID in table FIELD_PROJECT completed (Processed "+fieldProjects.size()+" elements)");
		} catch (Exception ex) {
			// A failure on any row, or while loading, stops the whole task through
			// UpgradeException instead of being logged and skipped.
			throw new UpgradeException(ex);
		}
    }
}

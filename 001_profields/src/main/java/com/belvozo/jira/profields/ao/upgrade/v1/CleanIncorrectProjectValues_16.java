/*
 * Upgrade task for model version 16 that deletes project values that do not belong to their
 * project's scheme. For every Jira project it looks up the project's scheme link. With a scheme,
 * values whose field is not among the scheme's fields are deleted. With no scheme link, or a
 * scheme with no fields, all of that project's values are deleted. Every path ends in
 * deleteProjectValues, which loads the rows matching the built query and deletes them.
 */
package com.belvozo.jira.profields.ao.upgrade.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.gzipfilter.org.apache.commons.lang.StringUtils;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;
import com.belvozo.jira.profields.ao.v1.ProjectScheme;
import com.belvozo.jira.profields.ao.v1.ProjectSchemeMgr;
import com.belvozo.jira.profields.ao.v1.ProjectSchemeMgrImpl;
import com.belvozo.jira.profields.ao.v1.ProjectValueMgr;
import com.belvozo.jira.profields.ao.v1.ProjectValueMgrImpl;
import com.belvozo.jira.profields.ao.v1.Scheme;
import com.belvozo.jira.profields.ao.v1.SchemeField;

import java.util.ArrayList;
import java.util.List;

import net.java.ao.Query;

import org.apache.log4j.Logger;

public class CleanIncorrectProjectValues_16 extends ProfieldsActiveObjectsUpgradeTask {

	private static final String VERSION = "16";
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
		logger.warn("Clean incorrect project values");
		ProjectManager projectManager = ComponentAccessor.getProjectManager();
		ProjectSchemeMgr projectSchemeMgr = new ProjectSchemeMgrImpl(activeObjects);
		for (Project project : projectManager.getProjectObjects()) {
			ProjectScheme projectScheme = projectSchemeMgr.get(project);
			// A project with no scheme link has no fields that could own values, so everything
			// stored for it is removed.
			if (projectScheme != null) {
				deleteProjectValuesForProject(activeObjects, project, projectScheme.getScheme());
			} else {
				deleteAllProjectValuesForProject(activeObjects, project);
			}
		}
	}

	private void deleteProjectValuesForProject(ActiveObjects activeObjects, Project project, Scheme scheme) {
		SchemeField[] fields = scheme.getSchemeFields();
		// An empty field list would produce "NOT IN ()", which is not valid SQL, so this case
		// takes the delete-all path instead.
		if (fields.length == 0) {
			logger.warn("Deleting all project values for project: " + project.getName() + "(" + project.getKey() + ")");
			deleteAllProjectValuesForProject(activeObjects, project);
		} else {
			// The ids are joined into the SQL text rather than bound, and they are integers from
			// getID, so only digits and commas enter the query. For example, fields 3, 7 and 12
			// give "3,7,12", and the project's values for every other field id are deleted.
			String fieldsJoin = getFieldsJoin(fields);
			Query query = Query.select().where(" PROJECTID = ? AND FIELD_ID NOT IN (" + fieldsJoin + ") ", project.getId());
			logger.warn("Deleting project values not in (" + fieldsJoin + ") for project: " + project.getName() + "(" + project.getKey() + ")");
			deleteProjectValues(activeObjects, query);
		}
	}

	private String getFieldsJoin(SchemeField[] fields) {
		List<Integer> ids = new ArrayList<Integer>();
		for (SchemeField schemeField : fields) {
			ids.add(schemeField.getField().getID());
		}
		return StringUtils.join(ids, ",");
	}

	private void deleteAllProjectValuesForProject(ActiveObjects activeObjects, Project project) {
		deleteProjectValues(activeObjects, Query.select().where(" PROJECTID = ? ", project.getId()));
	}

	private void deleteProjectValues(ActiveObjects activeObjects, Query query) {
		ProjectValueMgr projectValueMgr = new ProjectValueMgrImpl(activeObjects);
		// Matching rows are loaded with the query first, then handed to delete in a single call.
		projectValueMgr.delete(projectValueMgr.get(query));
	}

}

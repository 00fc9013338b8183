package com.belvozo.jira.profields.ao.upgrade.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;
import com.belvozo.jira.profields.ao.v1.Field;
import com.belvozo.jira.profields.ao.v1.FieldProject;
import com.belvozo.jira.profields.ao.v1.FieldProjectManager;
import com.belvozo.jira.profields.ao.v1.FieldProjectManagerImpl;
import com.belvozo.jira.profields.ao.v1.ProjectScheme;
import com.belvozo.jira.profields.ao.v1.ProjectSchemeMgr;
import com.belvozo.jira.profields.ao.v1.ProjectSchemeMgrImpl;
import com.belvozo.jira.profields.ao.v1.Scheme;
import com.belvozo.jira.profields.ao.v1.SchemeField;
import com.belvozo.jira.profields.ao.v1.SchemeFieldMgr;
import com.belvozo.jira.profields.ao.v1.SchemeFieldMgrImpl;
import com.belvozo.jira.profields.ao.v1.SchemeMgr;
import com.belvozo.jira.profields.ao.v1.SchemeMgrImpl;
import com.belvozo.jira.profields.exception.UpgradeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Migrate information in FieldProject (field list by project), to scheme list
 * Delete the duplicated schemes and reorder the generated scheme names
 *
 */
public class FieldsProjectToScheme_14 extends ProfieldsActiveObjectsUpgradeTask {

	/**
	 * Upgrade task for model version 14.
	 */
	private static final String VERSION = "14";
	private static final String SCHEME_NAME = "-";
	private static final String SCHEME_DESCRIPTION = "";
	private ProjectManager projectManager;
	private FieldProjectManager fieldProjectManager;
	private SchemeMgr schemeMgr;
	private SchemeFieldMgr schemeFieldMgr;
	private ProjectSchemeMgr projectSchemeMgr;
	/*
	 * Comparison structure that stores schemes by id and their corresponding fields
	 */
	private Map<Integer, SchemeField[]> schemeFieldsMap = new HashMap<Integer, SchemeField[]>();
	private List<Integer> schemeIdsCompared = new ArrayList<Integer>();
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
		// Collaborators are built here from the ActiveObjects passed to the upgrade; the instance
		// fields are only valid during run.
		projectManager = ComponentAccessor.getProjectManager();
		fieldProjectManager = new FieldProjectManagerImpl(activeObjects);
		schemeMgr = new SchemeMgrImpl(activeObjects);
		schemeFieldMgr = new SchemeFieldMgrImpl(activeObjects);
		projectSchemeMgr = new ProjectSchemeMgrImpl(activeObjects);

		// With no per-project fields, as on a fresh install, there is nothing to move into schemes.
		if (fieldProjectManager.getAll(null).isEmpty()) {
			return;
		}

		try {
			// create the entries on the tables scheme, scheme_field, project_scheme
			createSchemeByProject();

			logger.warn("Reordering schemes");
			createSchemesMap();
			logger.warn("Final schemes map");
			renameSchemes();

			// Runs after merging, so filled positions do not affect which schemes count as
			// duplicates.
			checkFieldsPosition();
		} catch (Exception ex) {
			throw new UpgradeException(ex);
		}

		logger.warn(this.getClass().getName() + " completed.");
	}

	// create the field scheme object
	private SchemeField createSchemeField(Scheme scheme, Field field, Integer columnid, Integer positionid) {
		SchemeField schemeField = schemeFieldMgr.create(); // create the field scheme object

		return editSchemeField(schemeField, scheme, field, columnid, positionid);
	}

	// modify the field scheme object
	private SchemeField editSchemeField(SchemeField schemeField, Scheme scheme, Field field, Integer columnid, Integer positionid) {
		schemeField.setField(field);
		schemeField.setScheme(scheme);
		schemeField.setColumnid(columnid);
		schemeField.setPositionid(positionid);

		schemeFieldMgr.save(schemeField);

		return schemeField;
	}

	/**
	 * Null columns default to column 1, and null positions are appended after the largest known
	 * position, e.g. positions 2, 5 and null become 2, 5, 6.
	 */
	private void checkFieldsPosition() {
		for (Scheme scheme : schemeMgr.get()) {
			SchemeField[] schemeFields = scheme.getSchemeFields();
			Integer maxPosition = getMaxPosition(schemeFields);
			for (SchemeField schemeField : schemeFields) {
				if (schemeField.getColumnid() == null) {
					schemeField.setColumnid(1);
				}
				if (schemeField.getPositionid() == null) {
					schemeField.setPositionid(maxPosition + 1);
					maxPosition++;
				}
				schemeFieldMgr.save(schemeField);
			}
		}
	}

	private Integer getMaxPosition(SchemeField[] schemeFields) {
		// Starts at zero, so a scheme with no positions numbers its fields from 1.
		Integer maxPosition = 0;
		for (SchemeField schemeField : schemeFields) {
			if (schemeField.getPositionid() != null && schemeField.getPositionid() > maxPosition) {
				maxPosition = schemeField.getPositionid();
			}
		}
		return maxPosition;
	}

	/**
	 * Names are assigned by ascending id after duplicates are deleted, so they run "Scheme 1",
	 * "Scheme 2" and so on without gaps.
	 */
	private void renameSchemes() {
		Scheme[] schemesList = schemeMgr.get("ID ASC"); // order the schemes ascending by id
		int count = 1;
		for (Scheme scheme : schemesList) {
			scheme.setName("Scheme " + count);
			scheme.setDescription(SCHEME_DESCRIPTION);
			schemeMgr.save(scheme);
			logger.warn("Scheme " + count + " has " + scheme.getProjectSchemes().length + " projects");
			count++;
		}
	}

	/**
	 * The fields of every scheme are captured before any deletion, so the comparison works from
	 * this snapshot.
	 */
	private void createSchemesMap() {
		Scheme[] schemesList = schemeMgr.get("ID ASC"); // order the schemes ascending by id
		for (Scheme scheme : schemesList) {
			schemeFieldsMap.put(scheme.getID(), scheme.getSchemeFields());
		}
		processSchemesMap();
	}

	// takes the schemes map created previously, and compares the scheme
	// against the others in the map
	private void processSchemesMap() {
		// Entries of deleted schemes stay in the map, so deleted schemes are skipped as the base
		// of a comparison.
		for (Integer key : schemeFieldsMap.keySet()) {
			if (!schemeIdsCompared.contains(key)) {
				compareSchemesMap(key, schemeFieldsMap.get(key));
			}
		}
	}

	// given an scheme and the array of fields, compares against the rest of the schemes in the map
	private void compareSchemesMap(Integer schemeId, SchemeField[] schemeFieldsList) {
		Scheme scheme = schemeMgr.get(schemeId);
		schemeIdsCompared.add(schemeId);
		for (Integer key : schemeFieldsMap.keySet()) {
			// set of conditions necessary so the scheme is not compared to itself
			if (!key.equals(schemeId) && !schemeIdsCompared.contains(key)) {
				if (compareSchemeFields(schemeFieldsList, schemeFieldsMap.get(key))) {
					schemeIdsCompared.add(key);
					Scheme deletedScheme = schemeMgr.get(key);
					// the project_scheme entries of the duplicated scheme are moved to the kept scheme
					ProjectScheme[] projectSchemeList = deletedScheme.getProjectSchemes();
					// the entry on the table project_scheme is updated and the values of scheme_id, project_id assigned
					reasignProjectToScheme(scheme, projectSchemeList);
					// the entry in the table scheme_field is deleted
					schemeFieldMgr.delete(deletedScheme.getSchemeFields());
					// the duplicated entry in the table scheme is deleted
					schemeMgr.delete(deletedScheme);
				}
			}
		}
	}

	// regroup the projects duplicated schemes
	private void reasignProjectToScheme(Scheme scheme, ProjectScheme[] projSchemeList) {
		for (ProjectScheme projScheme : projSchemeList) {
			projScheme.setScheme(scheme);
			projectSchemeMgr.save(projScheme);
		}
	}

	/**
	 * Two schemes are equal when they have as many fields and every field of the first has one in
	 * the second with the same field id, column and position.
	 */
	private boolean compareSchemeFields(SchemeField[] schemeFields, SchemeField[] globalSchemeFields) {
		if (schemeFields.length == globalSchemeFields.length) {
			List<Boolean> matches = new ArrayList<Boolean>();
			for (SchemeField schemeField : schemeFields) {
				boolean fieldExist = false;
				for (SchemeField schemeFieldGlobal : globalSchemeFields) {
					// These are == comparisons: on Integer objects they compare references, not
					// values.
					if (schemeFieldGlobal.getField().getID() == schemeField.getField().getID()) {
						if (schemeFieldGlobal.getColumnid() == schemeField.getColumnid() && schemeFieldGlobal.getPositionid() == schemeField.getPositionid()) {
							fieldExist = true;
						}
					}
				}
				matches.add(fieldExist);
			}
			if (matches.contains(false)) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * One scheme is created per project with the placeholder name "-"; renameSchemes gives the
	 * final names.
	 */
	private void createSchemeByProject() {
		List<Project> projectsList = projectManager.getProjectObjects();
		for (Project project : projectsList) {
			Scheme scheme = schemeMgr.create();
			scheme.setName(SCHEME_NAME);
			scheme.setDescription(SCHEME_DESCRIPTION);
			schemeMgr.save(scheme);

			createFieldSchemeByProject(project, scheme);
			setProjectInScheme(project, scheme);
		}
	}

	private void createFieldSchemeByProject(Project project, Scheme scheme) {
		Map<String, Object> fieldProjectParams = new HashMap<String, Object>();
		fieldProjectParams.put("PROJECTID", project.getId());
		List<FieldProject> fieldsProjectList = fieldProjectManager.getBy(fieldProjectParams, "FIELD_ID asc");
		// Sorted by position, then by column; null positions or columns sort last.
		Collections.sort(fieldsProjectList, new Comparator<FieldProject>() {

			@Override
			public int compare(FieldProject fieldProject1, FieldProject fieldProject2) {
				int comparePositions = compareNullable(fieldProject1.getPositionid(), fieldProject2.getPositionid());
				if (comparePositions != 0) {
					return comparePositions;
				} else {
					return compareNullable(fieldProject1.getColumnid(), fieldProject2.getColumnid());
				}
			}
		});
		for (FieldProject fieldProject : fieldsProjectList) {
			createSchemeField(scheme, fieldProject.getField(), fieldProject.getColumnid(), fieldProject.getPositionid());
		}

		logger.warn("Created scheme for project: " + project.getName() + " with " + fieldsProjectList.size() + " fields");
	}

	private int compareNullable(Integer value1, Integer value2) {
		if (value1 == null) {
			return value2 == null ? 0 : 1;
		}
		return value2 == null ? -1 : value1.compareTo(value2);
	}

	/**
	 * Links the project to its newly created scheme through a new project_scheme row.
	 */
	private void setProjectInScheme(Project project, Scheme scheme) {
		ProjectScheme projectScheme = projectSchemeMgr.create();
		projectScheme.setProjectid(project.getId());
		projectScheme.setScheme(scheme);
		projectSchemeMgr.save(projectScheme);
	}

}

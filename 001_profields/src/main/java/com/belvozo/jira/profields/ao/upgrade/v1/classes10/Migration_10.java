/*
 * Migrates a Jira plugin's Active Objects data to a newer model. run builds the managers over the
 * given ActiveObjects, switches the sort type to global, gives each project a layout slot for each
 * field it lacks, and then reworks each field's sources, project values and type key in that
 * order. The order matters: select sources get a customid before project values copy it, and the
 * type key is rewritten last because both earlier steps choose their branch from the old key. A
 * failure in one field is logged and collected, the remaining fields still run, and the collected
 * messages are then thrown as a single UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v1.classes10;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.belvozo.jira.profields.ao.helper.SortType;
import com.belvozo.jira.profields.ao.v1.ConfigurationMgr;
import com.belvozo.jira.profields.ao.v1.ConfigurationMgrImpl;
import com.belvozo.jira.profields.ao.v1.Field;
import com.belvozo.jira.profields.ao.v1.FieldMgr;
import com.belvozo.jira.profields.ao.v1.FieldMgrImpl;
import com.belvozo.jira.profields.ao.v1.FieldProject;
import com.belvozo.jira.profields.ao.v1.FieldProjectManager;
import com.belvozo.jira.profields.ao.v1.FieldProjectManagerImpl;
import com.belvozo.jira.profields.ao.v1.ProjectValue;
import com.belvozo.jira.profields.ao.v1.ProjectValueMgr;
import com.belvozo.jira.profields.ao.v1.ProjectValueMgrImpl;
import com.belvozo.jira.profields.ao.v1.Source;
import com.belvozo.jira.profields.ao.v1.SourceMgr;
import com.belvozo.jira.profields.ao.v1.SourceMgrImpl;
import com.belvozo.jira.profields.exception.UpgradeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds its managers in instance fields that only run assigns, so every private method relies on
 * run having set them first.
 */
public class Migration_10 {

    /**
     * Order clauses passed as text to fieldMgr.get and fieldProjectManager.getBy; the descending
     * one puts the highest field position first.
     */
    private static final String ORDER_BY_POSITION = "FIELDPOSITION ASC";
    private static final String ORDER_BY_POSITION_DESC = "FIELDPOSITION DESC";
    
    /**
     * Type keys compared with Field.getCustomfieldtypekey; the select-like keys are all folded
     * into CUSTOMFIELDTYPE_LIST, with multiselect and external flags keeping what the old key
     * meant.
     */
    private static final String CUSTOMFIELDTYPE_TEXTFIELD = "com.atlassian.jira.plugin.system.customfieldtypes:textfield";
    private static final String CUSTOMFIELDTYPE_FLOAT = "com.atlassian.jira.plugin.system.customfieldtypes:float";
    private static final String CUSTOMFIELDTYPE_ORIGINALESTIMATE = "com.atlassian.jira.plugin.system.customfieldtypes:originalestimate";
    private static final String CUSTOMFIELDTYPE_RADIOBUTTONS = "com.atlassian.jira.plugin.system.customfieldtypes:radiobuttons";
    private static final String CUSTOMFIELDTYPE_SELECT = "com.atlassian.jira.plugin.system.customfieldtypes:select";
    private static final String CUSTOMFIELDTYPE_DATETIME = "com.atlassian.jira.plugin.system.customfieldtypes:datetime";
    private static final String CUSTOMFIELDTYPE_MULTISELECT = "com.atlassian.jira.plugin.system.customfieldtypes:multiselect";
    private static final String CUSTOMFIELDTYPE_CASCADINGSELECT = "com.atlassian.jira.plugin.system.customfieldtypes:cascadingselect";
    private static final String CUSTOMFIELDTYPE_USERPICKER = "com.atlassian.jira.plugin.system.customfieldtypes:userpicker";
    private static final String CUSTOMFIELDTYPE_PROJECTPICKER = "com.atlassian.jira.plugin.system.customfieldtypes:projectpicker";
    private static final String CUSTOMFIELDTYPE_QUERYSELECT = "com.atlassian.jira.plugin.system.customfieldtypes:queryselect";
    private static final String CUSTOMFIELDTYPE_QUERYMULTISELECT = "com.atlassian.jira.plugin.system.customfieldtypes:querymultiselect";
    private static final String CUSTOMFIELDTYPE_QUERYRELATEDFIELD = "com.atlassian.jira.plugin.system.customfieldtypes:queryrelatedfield";
    private static final String CUSTOMFIELDTYPE_QUERYRELATEDMULTISELECT = "com.atlassian.jira.plugin.system.customfieldtypes:queryrelatedmultiselect";
    private static final String CUSTOMFIELDTYPE_LIST = "com.atlassian.jira.plugin.system.customfieldtypes:list";
    
    /**
     * These stay null until run creates them.
     */
    private FieldMgr fieldMgr;
    private FieldProjectManager fieldProjectManager;
    private SourceMgr sourceMgr;
    private ProjectValueMgr projectValueMgr;
    private ConfigurationMgr configurationMgr;
    private ProjectManager projectManager;

    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Each call builds fresh managers over the ActiveObjects it is given. Any failure, including
     * the joined per-field messages, is rethrown wrapped in UpgradeException.
     */
    public void run(ModelVersion currentVersion, ActiveObjects activeObjects) {
        projectManager = ComponentAccessor.getProjectManager();
        fieldMgr = new FieldMgrImpl(activeObjects);
        fieldProjectManager = new FieldProjectManagerImpl(activeObjects);
        sourceMgr = new SourceMgrImpl(activeObjects);
        projectValueMgr = new ProjectValueMgrImpl(activeObjects);
        configurationMgr = new ConfigurationMgrImpl(activeObjects);

        try {
            setRoleSortToAdministrator();
            addFieldsToProjects();
            // Each failure message is added with a leading newline, so a non-empty string means at
            // least one field failed.
            String exceptions = settingFieldData();
            if (exceptions.length() > 0){
                throw new Exception(exceptions);
            }
        } catch (Exception ex) {
            throw new UpgradeException(ex);
        }
    }

    private void setRoleSortToAdministrator() {
        logger.warn("Changing sort role to administrators only");
        configurationMgr.setSortType(SortType.GLOBAL);
    }

    /**
     * Fields are read in ascending position so each project's new layout follows the global field
     * order.
     */
    private void addFieldsToProjects() {
        List<Project> projects = projectManager.getProjectObjects();
        Field[] fields = fieldMgr.get(ORDER_BY_POSITION);
        for (Project project : projects) {
            logger.warn("Adding fields to project [" + project.getName() + "]");
            addFieldsToProject(project, fields);
        }
    }

    /**
     * Appends the field below the last entry of column 1 in every project: the column-1 entries
     * are read with the highest position first, and the new entry takes that position plus one. A
     * project with no column-1 entry makes get(0) throw, which settingFieldData catches and
     * records for the field being processed.
     */
    private void addFieldToProjects(Field field) {
        List<Project> projects = projectManager.getProjectObjects();
        for (Project project : projects) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("PROJECTID", project.getId());
            params.put("COLUMN", 1);
            List<FieldProject> fieldProject = fieldProjectManager.getBy(params, "POSITION DESC");
            fieldProjectManager.save(null, getFieldProjectParams(field, project.getId(), fieldProject.get(0).getPosition() + 1, 1));
        }
    }

    /**
     * True when at least one layout row already links this field to this project.
     */
    private boolean isFieldInProject(Field field, Project project) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("FIELD_ID", field.getID());
        params.put("PROJECTID", project.getId());
        return fieldProjectManager.getBy(params, null).size() > 0;
    }

    /**
     * Places missing fields in a two-column grid starting at position 1, filling column 1 and then
     * column 2 before moving down. Example: three missing fields go to (1,1), (1,2), (2,1). Fields
     * already present are skipped without using up a slot, and the positions of existing rows are
     * not consulted.
     */
    private void addFieldsToProject(Project project, Field[] fields) {
        Integer position = 1;
        Integer column = 1;
        for (Field field : fields) {
            if (!isFieldInProject(field, project)) {
                fieldProjectManager.save(null, getFieldProjectParams(field, project.getId(), position, column));
                if (column == 2) {
                    position++;
                    column = 1;
                } else {
                    column = 2;
                }
            }
        }
    }

    /**
     * Builds the map that fieldProjectManager.save takes for a new layout row; these keys are
     * lowercase, while the query maps elsewhere use uppercase column names.
     */
    private Map<String, Object> getFieldProjectParams(Field field, Long projectId, Integer position, Integer column) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("field", field);
        params.put("projectid", projectId);
        params.put("column", column);
        params.put("position", position);
        return params;
    }
    
    /**
     * Fields are processed in ascending IDPARENT order. Each field runs in its own try block, so
     * one failure does not stop the others, and its message is added to the returned string.
     */
    private String settingFieldData() {
        String exceptions = "";
        Field[] fields = fieldMgr.get("IDPARENT ASC");
        int total = fields.length;
        int current = 1;
        for (Field field : fields) {
            logger.warn("(" + current + "/" + total + ") Setting data for field " + field.getName() + " [" + field.getID() + "]");
            try {
                // Sources come first because the select branches of settingProjectValues copy the
                // customid that this step assigns.
                String sourcecount = settingSources(field);
                logger.warn("\tSetting sources completed [" + sourcecount + "]");
                
                String projectvaluecount = settingProjectValues(field);
                logger.warn("\tSetting project values completed [" + projectvaluecount + "]");
                
                // Runs last because settingSources and settingProjectValues both branch on the old
                // key.
                settingCustomFieldType(field);
            } catch (Exception ex) {
                logger.warn("Error:" + ex.getMessage());
                exceptions = exceptions + "\n" + ex.getMessage();
            }
            current ++;
        }
        
        return exceptions;
    }

    /**
     * Rewrites the old key to the list type: radiobuttons, cascadingselect and select become a
     * plain list; queryselect and queryrelatedfield become an external list; multiselect becomes a
     * multiselect list; querymultiselect and queryrelatedmultiselect become both. The checks run
     * one after another, and once a key is the list type no later check matches it, so at most one
     * branch applies. The field is saved even when no branch matched.
     */
    private void settingCustomFieldType(Field field){
        // The non-short-circuit | evaluates every comparison; the result is the same as with ||.
        if (field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_RADIOBUTTONS) | 
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_CASCADINGSELECT) |
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_SELECT)){
            field.setCustomfieldtypekey(CUSTOMFIELDTYPE_LIST);
        }
        if (field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_QUERYSELECT) | 
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_QUERYRELATEDFIELD)){
            field.setCustomfieldtypekey(CUSTOMFIELDTYPE_LIST);
            field.setExternal(true);
        }
        if (field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_MULTISELECT)){
            field.setCustomfieldtypekey(CUSTOMFIELDTYPE_LIST);
            field.setMultiselect(true);
        }
        if (field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_QUERYMULTISELECT) | 
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_QUERYRELATEDMULTISELECT)){
            field.setCustomfieldtypekey(CUSTOMFIELDTYPE_LIST);
            field.setMultiselect(true);
            field.setExternal(true);
        }
        
        fieldMgr.save(field);
    }
    
    /**
     * These types store a plain value per project, which settingStandardField copies unchanged.
     */
    private boolean isStandardField(Field field) {
        return field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_TEXTFIELD) |
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_FLOAT) |
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_DATETIME) |
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_ORIGINALESTIMATE) |
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_USERPICKER);
    }
    
    /**
     * Only the listed select types and the cascading type have sources reworked here; other types,
     * including the query-related ones whose sources settingRelatedField deletes later, are left
     * as they are.
     */
    private String settingSources(Field field){
        if (field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_RADIOBUTTONS) |
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_SELECT) |
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_MULTISELECT) |
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_QUERYSELECT) |
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_QUERYMULTISELECT)){
            return setSourcesForSelect(field);
        } else if (field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_CASCADINGSELECT)){
            return setSourcesForCascadingSelect(field);
        } else {
            return "Nothing to do";
        }
    }
    
    /**
     * Splits a cascading field in two. A new list field named after it with " > child" is created
     * directly after the highest current position, copies the query and roles, and is appended to
     * each project's layout. The sources are then handled in two passes: top-level sources stay on
     * the original field, and the rest move to the child field.
     */
    private String setSourcesForCascadingSelect(Field field) {
        // Read before the child is created, so fields[0] is the highest existing field, which is
        // at least the one being processed.
        Field[] fields = fieldMgr.get(ORDER_BY_POSITION_DESC);
                
        Field child = fieldMgr.create();
        child.setCustomfieldtypekey(CUSTOMFIELDTYPE_LIST);
        child.setIdparent(field.getIdparent());
        child.setName(field.getName() + " > child");
        child.setDescription("");
        child.setCode("");
        child.setAutomatic(false);
        child.setMultiselect(false);
        child.setExternal(false);
        child.setFieldposition(fields[0].getFieldposition() + 1);
        child.setQuery(field.getQuery());
        child.setProjectrole(field.getProjectrole());
        child.setProjecteditrole(field.getProjecteditrole());
        logger.warn("Creating new child field named [" + field.getName() + " > child] for field [" + field.getName() + "]");
        fieldMgr.save(child);
        addFieldToProjects(child);
        
        Source[] sources = field.getSources();
        int parentcounter = 0;
        // Parents must get their customid in this pass before any child copies it. Example: parent
        // "A" has customid "A", and its child "A1" with that parent's id ends up with customid
        // "A1" and parentcustomid "A".
        for (Source source : sources) {
            if (source.getParentsourceid() == 0){
                source.setField(field);
                source.setCustomid(source.getValue());
                sourceMgr.save(source);
                parentcounter ++;
            }
        }
        
        int childcounter = 0;
        for (Source source : sources) {
            if (source.getParentsourceid() != 0){
                // The parent is loaded again from the source manager, so the customid read here is
                // the one saved in the first pass.
                Source parent =sourceMgr.get(Integer.parseInt(String.valueOf(source.getParentsourceid())));
                source.setField(child);
                source.setCustomid(source.getValue());
                source.setParentcustomid(parent.getCustomid());
                sourceMgr.save(source);
                childcounter++;
            }
        }
        
        return "Total " + sources.length + " - Parent processed " + parentcounter + " - Child processed " + childcounter;
    }

    /**
     * Each source's customid becomes its value text, which settingSelectField then copies into
     * project values.
     */
    private String setSourcesForSelect(Field field) {
        int counter = 0;
        Source[] sources = field.getSources();
        for (Source source : sources) {
            source.setCustomid(source.getValue());
            sourceMgr.save(source);
            counter++;
        }
        return "Total " + sources.length + " - Processed " + counter;
    }
    
    /**
     * Chooses the project-value rework from the old type key; keys not listed here are left
     * untouched and only return a message.
     */
    private String settingProjectValues(Field field){
        if (isStandardField(field)){
            return settingStandardField(field);
        } else if (field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_PROJECTPICKER)){
            return settingProjectPickerField(field);
        } else if (field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_CASCADINGSELECT)){
            return settingCascadingSelectField(field);
        } else if (field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_RADIOBUTTONS) |
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_SELECT) |
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_MULTISELECT)){
            return settingSelectField(field);
        } else if (field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_QUERYSELECT) |
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_QUERYMULTISELECT)){
            return settingQuerySelectField(field);
        } else if (field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_QUERYRELATEDFIELD) |
                field.getCustomfieldtypekey().equals(CUSTOMFIELDTYPE_QUERYRELATEDMULTISELECT)){
            return settingRelatedField(field);
        } else {
            return "Nothing to do";
        }
    }
    
    /**
     * False for null and for the empty string.
     */
    private boolean hasAnyValue(String value) {
        return (value != null && value.length() > 0);
    }

    /**
     * Replaces each stored row: a row with a value is copied into a new row with the same project
     * and value, and every old row is deleted. Example: three rows, one empty, gives "Total 3 -
     * Updated 2 - Deleted 3".
     */
    private String settingStandardField(Field field) {
        ProjectValue[] projectValues = field.getProjectValues();
        int saved = 0, deleted = 0;
        for (ProjectValue projectValue : projectValues) {
            if (hasAnyValue(projectValue.getValue())) {
                ProjectValue newProjectValue = projectValueMgr.create();
                newProjectValue.setField(field);
                newProjectValue.setProjectid(projectValue.getProjectid());
                newProjectValue.setValue(projectValue.getValue());
                projectValueMgr.save(newProjectValue);
                saved ++;
            }

            projectValueMgr.delete(projectValue);
            deleted ++;
        }
        return "Total " + projectValues.length + " - Updated " + saved + " - Deleted " + deleted;
    }
    
    /**
     * The old value holds a project id as text; the new row stores that project's name as the
     * value and its id as the customid. A value that doesn't parse, or an id with no project, is
     * logged or skipped without a new row, yet the old row is still deleted.
     */
    private String settingProjectPickerField(Field field){
        ProjectValue[] projectValues = field.getProjectValues();
        int saved = 0, deleted = 0;
        for (ProjectValue projectValue : projectValues) {
            if (hasAnyValue(projectValue.getValue())) {
                try {
                    Project project = projectManager.getProjectObj(Long.parseLong(projectValue.getValue()));
                    if (project != null){
                        ProjectValue newProjectValue = projectValueMgr.create();
                        newProjectValue.setField(field);
                        newProjectValue.setProjectid(projectValue.getProjectid());
                        newProjectValue.setValue(project.getName());
                        newProjectValue.setCustomid(project.getId().toString());
                        projectValueMgr.save(newProjectValue);
                        saved ++;
                    }
                } catch (Exception ex){
                     logger.warn("Error setting project value " + projectValue.getID() + ": " + ex.getMessage());
                }
            }

            projectValueMgr.delete(projectValue);
            deleted ++;
        }
        return "Total " + projectValues.length + " - Updated " + saved + " - Deleted " + deleted;
    }
    
    /**
     * A row pointing at a source is replaced by one holding that source's value and customid; rows
     * with no source, or a source id of 0, are only deleted.
     */
    private String settingSelectField(Field field){
        ProjectValue[] projectValues = field.getProjectValues();
        int saved = 0, deleted = 0;
        for (ProjectValue projectValue : projectValues) {
            if (projectValue.getSourceid() != null && projectValue.getSourceid() != 0){
                Source source = sourceMgr.get(Integer.parseInt(projectValue.getSourceid().toString()));

                ProjectValue newProjectValue = projectValueMgr.create();
                newProjectValue.setField(field);
                newProjectValue.setProjectid(projectValue.getProjectid());
                newProjectValue.setValue(source.getValue());
                newProjectValue.setCustomid(source.getCustomid());
                projectValueMgr.save(newProjectValue);
                saved ++;
            }

            projectValueMgr.delete(projectValue);
            deleted ++;
        }
        return "Total " + projectValues.length + " - Updated " + saved + " - Deleted " + deleted;
    }
    
    /**
     * Like settingSelectField, but the customid is taken from the source value. After every row is
     * handled, all the field's sources are deleted, and the report gives the source count instead
     * of a deleted count.
     */
    private String settingQuerySelectField(Field field){
        ProjectValue[] projectValues = field.getProjectValues();
        int saved = 0;
        for (ProjectValue projectValue : projectValues) {
            if (projectValue.getSourceid() != null && projectValue.getSourceid() != 0L){
                Source source = sourceMgr.get(Integer.parseInt(projectValue.getSourceid().toString()));

                ProjectValue newProjectValue = projectValueMgr.create();
                newProjectValue.setField(field);
                newProjectValue.setProjectid(projectValue.getProjectid());
                newProjectValue.setValue(source.getValue());
                newProjectValue.setCustomid(source.getValue());
                projectValueMgr.save(newProjectValue);
                saved ++;
            }

            projectValueMgr.delete(projectValue);
        }
        
        // Sources are deleted only after the loop, because each row's source is looked up inside
        // it.
        Source[] sources = field.getSources();
        sourceMgr.delete(sources);
        
        return "Total " + projectValues.length + " - Updated " + saved + " - Sources deleted " + sources.length;
    }
    
    /**
     * Each old row's source is a cascading option. For every source still linked to this field
     * whose customid equals that option's parentcustomid, a parent row is written on the parent's
     * field. The option itself is then written on its own field, keeping the parent link. Example:
     * one row whose child matches one parent gives "Parent updated 2 - Child updated 1", since
     * both saves add to parentsaved.
     */
    private String settingCascadingSelectField(Field field){
        ProjectValue[] projectValues = field.getProjectValues();
        int parentsaved = 0, childsaved = 0, deleted = 0;
        for (ProjectValue projectValue : projectValues) {
            if (projectValue.getSourceid() != null && projectValue.getSourceid() != 0L){
                Source source = sourceMgr.get(Integer.parseInt(projectValue.getSourceid().toString()));

                Source[] parentsources = field.getSources();
                for (Source parentSource : parentsources) {
                    if (parentSource.getCustomid().equals(source.getParentcustomid())){
                        ProjectValue newProjectValue = projectValueMgr.create();
                        newProjectValue.setField(parentSource.getField());
                        newProjectValue.setProjectid(projectValue.getProjectid());
                        newProjectValue.setValue(parentSource.getValue());
                        newProjectValue.setCustomid(parentSource.getCustomid());
                        projectValueMgr.save(newProjectValue);
                        parentsaved ++;
                    }
                }

                ProjectValue newProjectValue = projectValueMgr.create();
                newProjectValue.setField(source.getField());
                newProjectValue.setProjectid(projectValue.getProjectid());
                newProjectValue.setValue(source.getValue());
                newProjectValue.setCustomid(source.getCustomid());
                newProjectValue.setParentcustomid(source.getParentcustomid());
                projectValueMgr.save(newProjectValue);
                parentsaved ++;
                childsaved ++;
            }

            projectValueMgr.delete(projectValue);
            deleted ++;
        }
        
        return "Total " + projectValues.length + " - Parent updated " + parentsaved + " - Child updated " + childsaved + " - Deleted " + deleted;
    }
    
    /**
     * Unlike the other branches, rows with a source are updated in place: value and customid
     * become the source value and parentcustomid becomes empty. Rows with no source are deleted.
     * The field's sources are removed afterwards.
     */
    private String settingRelatedField(Field field){
        ProjectValue[] projectValues = field.getProjectValues();
        int saved = 0;
        for (ProjectValue projectValue : projectValues) {
            if (projectValue.getSourceid() != null && projectValue.getSourceid() != 0L){
                Source source = sourceMgr.get(Integer.parseInt(projectValue.getSourceid().toString()));
                projectValue.setValue(source.getValue());
                projectValue.setCustomid(source.getValue());
                projectValue.setParentcustomid("");
                projectValueMgr.save(projectValue);
                saved ++;
            } else {
                projectValueMgr.delete(projectValue);
            }
            
        }
        
        Source[] sources = field.getSources();
        deleteSources(sources);
        
        return "Total " + projectValues.length + " - Updated " + saved + " - Sources deleted " + sources.length;
    }
    
    /**
     * Removes every project value that still references each source by field, customid and
     * parentcustomid, then deletes the sources themselves.
     */
    private void deleteSources(Source[] sources){
        for (Source source : sources) {
            projectValueMgr.deleteBySource(source.getField(), source.getCustomid(), source.getParentcustomid());
        }
        sourceMgr.delete(sources);
    }
}

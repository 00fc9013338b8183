/*
 * Declares typed access to a project's field values, with getValue and setValue overloads per
 * field type, so the field class passed in fixes the Java type of the value. Cumulative, script
 * and built-in project fields have getters only. Every typed method declares throws Exception, so
 * callers must handle or rethrow it.
 */
package com.belvozo.jira.profields.api.value;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectCategory;
import com.atlassian.jira.project.type.ProjectTypeKey;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.api.field.cumulative.CumulativeField;
import com.belvozo.jira.profields.api.field.date.DateField;
import com.belvozo.jira.profields.api.field.duration.DurationField;
import com.belvozo.jira.profields.api.field.group.GroupField;
import com.belvozo.jira.profields.api.field.groupmultiple.GroupMultipleField;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.api.field.list.external.ListExtField;
import com.belvozo.jira.profields.api.field.list.external.multiple.ListExtMultipleField;
import com.belvozo.jira.profields.api.field.list.multiple.ListMultipleField;
import com.belvozo.jira.profields.api.field.number.NumberField;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.api.field.project.ProjectField;
import com.belvozo.jira.profields.api.field.projectmultiple.ProjectMultipleField;
import com.belvozo.jira.profields.api.field.script.ScriptField;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.api.field.system.ProjectCategoryField;
import com.belvozo.jira.profields.api.field.system.ProjectDefaultAssigneeField;
import com.belvozo.jira.profields.api.field.system.ProjectDescriptionField;
import com.belvozo.jira.profields.api.field.system.ProjectKeyField;
import com.belvozo.jira.profields.api.field.system.ProjectLeadField;
import com.belvozo.jira.profields.api.field.system.ProjectNameField;
import com.belvozo.jira.profields.api.field.system.ProjectTypeField;
import com.belvozo.jira.profields.api.field.system.ProjectUrlField;
import com.belvozo.jira.profields.api.field.text.TextField;
import com.belvozo.jira.profields.api.field.textmultiple.TextMultipleField;
import com.belvozo.jira.profields.api.field.user.UserField;
import com.belvozo.jira.profields.api.field.usermultiple.UserMultipleField;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface ValueService {
    /**
     * Text values are passed as a String in both directions.
     */
    String getValue(Project project, TextField field) throws Exception;
    void setValue(Project project, TextField field, String value) throws Exception;

    /**
     * These overloads also use String, so only the field argument chooses between the two text
     * pairs.
     */
    String getValue(Project project, TextMultipleField field) throws Exception;
    void setValue(Project project, TextMultipleField field, String value) throws Exception;

    /**
     * Numbers use BigDecimal, which keeps decimal values exact instead of using binary floating
     * point.
     */
    BigDecimal getValue(Project project, NumberField field) throws Exception;
    void setValue(Project project, NumberField field, BigDecimal value) throws Exception;

    /**
     * Dates use java.util.Date for both reading and writing.
     */
    Date getValue(Project project, DateField field) throws Exception;
    void setValue(Project project, DateField field, Date value) throws Exception;

    /**
     * Durations are passed as a Long; this interface does not state the unit.
     */
    Long getValue(Project project, DurationField field) throws Exception;
    void setValue(Project project, DurationField field, Long value) throws Exception;

    /**
     * Single user fields take and return a Jira ApplicationUser.
     */
    ApplicationUser getValue(Project project, UserField field) throws Exception;
    void setValue(Project project, UserField field, ApplicationUser value) throws Exception;

    /**
     * UserMultipleField values are a List of ApplicationUser in both directions.
     */
    List<ApplicationUser> getValue(Project project, UserMultipleField field) throws Exception;
    void setValue(Project project, UserMultipleField field, List<ApplicationUser> value) throws Exception;

    /**
     * Group fields use the Crowd embedded Group type.
     */
    Group getValue(Project project, GroupField field) throws Exception;
    void setValue(Project project, GroupField field, Group value) throws Exception;

    /**
     * GroupMultipleField values are lists of Group.
     */
    List<Group> getValue(Project project, GroupMultipleField field) throws Exception;
    void setValue(Project project, GroupMultipleField field, List<Group> value) throws Exception;

    /**
     * The first Project picks whose value is read, and the returned Project is the value stored in
     * the field.
     */
    Project getValue(Project project, ProjectField field) throws Exception;
    void setValue(Project project, ProjectField field, Project value) throws Exception;

    /**
     * Returns the list of Projects stored in this field for the given project.
     */
    List<Project> getValue(Project project, ProjectMultipleField field) throws Exception;
    void setValue(Project project, ProjectMultipleField field, List<Project> value) throws Exception;

    /**
     * Status and priority fields pass item objects, StatusItem and PriorityItem, not plain
     * strings.
     */
    StatusItem getValue(Project project, StatusField field) throws Exception;
    void setValue(Project project, StatusField field, StatusItem value) throws Exception;

    PriorityItem getValue(Project project, PriorityField field) throws Exception;
    void setValue(Project project, PriorityField field, PriorityItem value) throws Exception;

    /**
     * ListField and ListExtField both use ListItem, so one item type serves both kinds of list.
     */
    ListItem getValue(Project project, ListField field) throws Exception;
    void setValue(Project project, ListField field, ListItem value) throws Exception;

    /**
     * The multiple list variants take and return a List of ListItem.
     */
    List<ListItem> getValue(Project project, ListMultipleField field) throws Exception;
    void setValue(Project project, ListMultipleField field, List<ListItem> value) throws Exception;

    ListItem getValue(Project project, ListExtField field) throws Exception;
    void setValue(Project project, ListExtField field, ListItem value) throws Exception;

    List<ListItem> getValue(Project project, ListExtMultipleField field) throws Exception;
    void setValue(Project project, ListExtMultipleField field, List<ListItem> value) throws Exception;

    /**
     * Cumulative values are read-only BigDecimal here, since no setter is declared.
     */
    BigDecimal getValue(Project project, CumulativeField field) throws Exception;

    /**
     * Script fields only return a String, with no setter.
     */
    String getValue(Project project, ScriptField field) throws Exception;

    /**
     * The getters from here down expose Jira's own project attributes and are read-only.
     */
    String getValue(Project project, ProjectUrlField field) throws Exception;
    /**
     * The type comes back as Jira's ProjectTypeKey, not the add-on's ProjectType interface.
     */
    ProjectTypeKey getValue(Project project, ProjectTypeField field) throws Exception;
    String getValue(Project project, ProjectNameField field) throws Exception;
    ApplicationUser getValue(Project project, ProjectLeadField field) throws Exception;
    String getValue(Project project, ProjectKeyField field) throws Exception;
    String getValue(Project project, ProjectDescriptionField field) throws Exception;
    /**
     * The category is returned as Jira's ProjectCategory object.
     */
    ProjectCategory getValue(Project project, ProjectCategoryField field) throws Exception;
    /**
     * The default assignee comes back as a Long, not an ApplicationUser.
     */
    Long getValue(Project project, ProjectDefaultAssigneeField field) throws Exception;

    /**
     * Unlike every typed method, this declares no checked exception.
     */
    ValueList getValues(Project project, boolean includeEmpty);
}

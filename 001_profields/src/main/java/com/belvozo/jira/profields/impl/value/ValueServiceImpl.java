/*
 * Reads, writes and sorts per-project field values in Jira. Each typed getValue/setValue overload
 * hands off to a per-type service from the ValueServiceFactory, except project-backed system
 * fields, which are read straight from the Project. getValueGeneric dispatches a Field to the
 * matching overload by its type name. The bulk getValues methods fill a ValueList in three passes:
 * system fields, then stored rows from ProjectValueMgr, then calculated fields.
 * getProjectsSortedByField picks a strategy by field type, using stored display or value order
 * where it can and computed values otherwise, then reverses the result for descending order;
 * failures for one field or project become null values or equal comparisons rather than aborting
 * the call.
 */
package com.belvozo.jira.profields.impl.value;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectCategory;
import com.atlassian.jira.project.type.ProjectTypeKey;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.api.field.cumulative.CumulativeField;
import com.belvozo.jira.profields.api.field.date.DateField;
import com.belvozo.jira.profields.api.field.duration.DurationField;
import com.belvozo.jira.profields.api.field.group.GroupField;
import com.belvozo.jira.profields.api.field.groupmultiple.GroupMultipleField;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemService;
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
import com.belvozo.jira.profields.api.value.ValueList;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.impl.field.type.FieldFactory;
import com.belvozo.jira.profields.impl.value.service.ValueServiceFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Logger;

public class ValueServiceImpl implements ValueService {
    /**
     * Order type that flips the sorted result. It is matched case-insensitively, so "desc" also
     * counts, and any other value, null included, leaves the order ascending.
     */
    private static final String CONST_DESC = "DESC";
    private final I18nHelper i18nHelper;
    /**
     * Source of the per-type value services that every typed overload and the stored-row
     * conversion in convertValues delegate to.
     */
    private final ValueServiceFactory valueServiceFactory;
    private final FieldService fieldService;
    /**
     * Supplies the priority items used to rank stored rows when projects are sorted by a priority
     * field.
     */
    private final PriorityItemService priorityItemService;
    /**
     * Access to stored project value rows: iterating one project's rows, and loading a field's
     * rows in display order or value order for sorting.
     */
    private final ProjectValueMgr projectValueMgr;

    private static final Logger LOGGER = Logger.getLogger(ValueServiceImpl.class);

    public ValueServiceImpl(
            I18nHelper i18nHelper,
            ValueServiceFactory valueServiceFactory,
            FieldService fieldService,
            PriorityItemService priorityItemService,
            ProjectValueMgr projectValueMgr
    ) {
        // All collaborators are injected here; besides them the class keeps only the static logger
        // and the order constant.
        this.i18nHelper = i18nHelper;
        this.valueServiceFactory = valueServiceFactory;
        this.fieldService = fieldService;
        this.priorityItemService = priorityItemService;
        this.projectValueMgr = projectValueMgr;
    }

    // Text
    @Override
    public String getValue(Project project, TextField field) throws Exception {
        // Single and multiple text fields share the string value service; only the field passed in
        // differs.
        return valueServiceFactory.getStringValueService().getValue(project, field);
    }

    /**
     * Delegates with the field alone and no project, returning whatever list the string service
     * builds for that field; the other getValues(field) overloads below follow the same shape.
     */
    @SuppressWarnings("unused")
    public List<String> getValues(TextField field) throws Exception {
        return valueServiceFactory.getStringValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, TextField field, String value) throws Exception {
        valueServiceFactory.getStringValueService().setValue(project, field, value);
    }

    // Multiple Text
    @Override
    public String getValue(Project project, TextMultipleField field) throws Exception {
        return valueServiceFactory.getStringValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<String> getValues(TextMultipleField field) throws Exception {
        return valueServiceFactory.getStringValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, TextMultipleField field, String value) throws Exception {
        valueServiceFactory.getStringValueService().setValue(project, field, value);
    }

    // Number
    @Override
    public BigDecimal getValue(Project project, NumberField field) throws Exception {
        // Number fields go through the BigDecimal service. Dates, durations, users, groups and the
        // rest below follow the same get, getValues, set pattern, each with its own service.
        return valueServiceFactory.getBigDecimalValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<BigDecimal> getValues(NumberField field) throws Exception {
        return valueServiceFactory.getBigDecimalValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, NumberField field, BigDecimal value) throws Exception {
        valueServiceFactory.getBigDecimalValueService().setValue(project, field, value);
    }

    // Date
    @Override
    public Date getValue(Project project, DateField field) throws Exception {
        return valueServiceFactory.getDateValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<Date> getValues(DateField field) throws Exception {
        return valueServiceFactory.getDateValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, DateField field, Date value) throws Exception {
        valueServiceFactory.getDateValueService().setValue(project, field, value);
    }

    // Duration
    @Override
    public Long getValue(Project project, DurationField field) throws Exception {
        // Durations are carried as Long values by the long value service.
        return valueServiceFactory.getLongValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<Long> getValues(DurationField field) throws Exception {
        return valueServiceFactory.getLongValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, DurationField field, Long value) throws Exception {
        valueServiceFactory.getLongValueService().setValue(project, field, value);
    }

    // User
    @Override
    public ApplicationUser getValue(Project project, UserField field) throws Exception {
        return valueServiceFactory.getApplicationUserValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<ApplicationUser> getValues(UserField field) throws Exception {
        return valueServiceFactory.getApplicationUserValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, UserField field, ApplicationUser value) throws Exception {
        valueServiceFactory.getApplicationUserValueService().setValue(project, field, value);
    }

    // Multiple User
    @Override
    public List<ApplicationUser> getValue(Project project, UserMultipleField field) throws Exception {
        // Multiple-user fields return a list of users from a service separate from the single-user
        // one.
        return valueServiceFactory.getApplicationUserMultipleValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<ApplicationUser> getValues(UserMultipleField field) throws Exception {
        return valueServiceFactory.getApplicationUserMultipleValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, UserMultipleField field, List<ApplicationUser> value) throws Exception {
        valueServiceFactory.getApplicationUserMultipleValueService().setValue(project, field, value);
    }

    // Group
    @Override
    public Group getValue(Project project, GroupField field) throws Exception {
        return valueServiceFactory.getGroupValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<Group> getValues(GroupField field) throws Exception {
        return valueServiceFactory.getGroupValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, GroupField field, Group value) throws Exception {
        valueServiceFactory.getGroupValueService().setValue(project, field, value);
    }

    // Multiple Group
    @Override
    public List<Group> getValue(Project project, GroupMultipleField field) throws Exception {
        return valueServiceFactory.getGroupMultipleValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<Group> getValues(GroupMultipleField field) throws Exception {
        return valueServiceFactory.getGroupMultipleValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, GroupMultipleField field, List<Group> value) throws Exception {
        valueServiceFactory.getGroupMultipleValueService().setValue(project, field, value);
    }

    // Project
    @Override
    public Project getValue(Project project, ProjectField field) throws Exception {
        return valueServiceFactory.getProjectValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<Project> getValues(ProjectField field) throws Exception {
        return valueServiceFactory.getProjectValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, ProjectField field, Project value) throws Exception {
        valueServiceFactory.getProjectValueService().setValue(project, field, value);
    }

    // Multiple Project
    @Override
    public List<Project> getValue(Project project, ProjectMultipleField field) throws Exception {
        return valueServiceFactory.getProjectMultipleValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<Project> getValues(ProjectMultipleField field) throws Exception {
        return valueServiceFactory.getProjectMultipleValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, ProjectMultipleField field, List<Project> value) throws Exception {
        valueServiceFactory.getProjectMultipleValueService().setValue(project, field, value);
    }

    // Status
    @Override
    public StatusItem getValue(Project project, StatusField field) throws Exception {
        return valueServiceFactory.getStatusValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<StatusItem> getValues(StatusField field) throws Exception {
        return valueServiceFactory.getStatusValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, StatusField field, StatusItem value) throws Exception {
        valueServiceFactory.getStatusValueService().setValue(project, field, value);
    }

    // Priority
    @Override
    public PriorityItem getValue(Project project, PriorityField field) throws Exception {
        return valueServiceFactory.getPriorityValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<PriorityItem> getValues(Project project, PriorityField field) throws Exception {
        return valueServiceFactory.getPriorityValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, PriorityField field, PriorityItem value) throws Exception {
        valueServiceFactory.getPriorityValueService().setValue(project, field, value);
    }

    // List
    @Override
    public ListItem getValue(Project project, ListField field) throws Exception {
        return valueServiceFactory.getListValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<ListItem> getValues(ListField field) throws Exception {
        return valueServiceFactory.getListValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, ListField field, ListItem value) throws Exception {
        valueServiceFactory.getListValueService().setValue(project, field, value);
    }

    // Multiple List
    @Override
    public List<ListItem> getValue(Project project, ListMultipleField field) throws Exception {
        return valueServiceFactory.getListMultipleValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<ListItem> getValues(ListMultipleField field) throws Exception {
        return valueServiceFactory.getListMultipleValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, ListMultipleField field, List<ListItem> value) throws Exception {
        valueServiceFactory.getListMultipleValueService().setValue(project, field, value);
    }

    // List External
    @Override
    public ListItem getValue(Project project, ListExtField field) throws Exception {
        // External list fields reuse the plain list service; the service is chosen by this
        // overload, not by the field.
        return valueServiceFactory.getListValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<ListItem> getValues(ListExtField field) throws Exception {
        return valueServiceFactory.getListValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, ListExtField field, ListItem value) throws Exception {
        valueServiceFactory.getListValueService().setValue(project, field, value);
    }

    // Multiple List External
    @Override
    public List<ListItem> getValue(Project project, ListExtMultipleField field) throws Exception {
        // Multiple external list fields likewise reuse the multiple list service.
        return valueServiceFactory.getListMultipleValueService().getValue(project, field);
    }

    @SuppressWarnings("unused")
    public List<ListItem> getValues(ListExtMultipleField field) throws Exception {
        return valueServiceFactory.getListMultipleValueService().getValues(field);
    }

    @Override
    public void setValue(Project project, ListExtMultipleField field, List<ListItem> value) throws Exception {
        valueServiceFactory.getListMultipleValueService().setValue(project, field, value);
    }

    // Cumulative
    @Override
    public BigDecimal getValue(Project project, CumulativeField field) throws Exception {
        // Cumulative values are only read here; this class has no setter for them.
        // getProjectsSortedByCumulativeField sorts by this same value.
        return valueServiceFactory.getCumulativeValueService().getValue(project, field);
    }

    // Script
    @Override
    public String getValue(Project project, ScriptField field) throws Exception {
        // Script values are likewise read-only through this class.
        return valueServiceFactory.getScriptValueService().getValue(project, field);
    }

    // system
    @Override
    public String getValue(Project project, ProjectUrlField field) throws Exception {
        // This system-field overload and the ones below ignore the field argument and read the
        // property directly off the Project, so they never touch stored rows or value services.
        return project.getUrl();
    }

    @Override
    public ProjectTypeKey getValue(Project project, ProjectTypeField field) throws Exception {
        return project.getProjectTypeKey();
    }

    @Override
    public String getValue(Project project, ProjectNameField field) throws Exception {
        return project.getName();
    }

    @Override
    public ApplicationUser getValue(Project project, ProjectLeadField field) throws Exception {
        return project.getProjectLead();
    }

    @Override
    public String getValue(Project project, ProjectKeyField field) throws Exception {
        return project.getKey();
    }

    @Override
    public String getValue(Project project, ProjectDescriptionField field) throws Exception {
        return project.getDescription();
    }

    @Override
    public ProjectCategory getValue(Project project, ProjectCategoryField field) throws Exception {
        return project.getProjectCategoryObject();
    }
    
    @Override
    public Long getValue(Project project, ProjectDefaultAssigneeField field) throws Exception {
        // Collapses the assignee type to one of two values. It is 2 when the project's type is
        // exactly 2 and 3 otherwise, so a null type or any other number, such as 0 or 3, gives 3.
        return project.getAssigneeType() != null && 2L == project.getAssigneeType() ? 2L : 3L;
    }
    
    /**
     * Advise: this is a heavy method
     */
    @Override
    public ValueList getValues(Project project, boolean withCalculated) {
        // Without calculated fields, ListUtils.removeAll keeps every field that is not in the
        // calculated list (matched by equals). The ValueList is then built over system and stored
        // fields only.
        ValueList valueList = new ValueList(
                withCalculated ? fieldService.get() : ListUtils.removeAll(fieldService.get(), fieldService.getCalculatedFields()));

        // The passes run in fixed order: system values, then stored rows, then calculated values.
        // The calculated pass is skipped entirely when withCalculated is false.
        this.getSystemValues(project, valueList);
        this.getDatabaseValues(project, valueList);
        if (withCalculated) {
            this.getCalculatedValues(project, valueList);
        }

        return valueList;
    }

    public ValueList getValues(Project project, List<Field> fieldList) throws Exception {
        // A null or empty list means all fields, so an empty request is widened rather than giving
        // an empty result.
        if (fieldList == null || fieldList.isEmpty()) {
            fieldList = fieldService.get();
        }
        ValueList valueList = new ValueList(fieldList);

        // Only the system and calculated passes are narrowed to fieldList. getDatabaseValues still
        // walks every stored row of the project, whatever fields were asked for.
        this.getSystemValues(project, valueList, fieldList);
        this.getDatabaseValues(project, valueList);
        this.getCalculatedValues(project, valueList, fieldList);

        return valueList;
    }

    private void getCalculatedValues(Project project, ValueList valueList) {
        getValues(fieldService.getCalculatedFields(), project, valueList);
    }
    
    private void getCalculatedValues(Project project, ValueList valueList, List<Field> fieldList) {
        // Calculated fields are picked here by type name rather than from
        // fieldService.getCalculatedFields, so any caller-supplied field list can be filtered.
        List<Field> listCalculatedFields = fieldList.stream()
                .filter(field -> FieldType.isCalculatedType(field.getType().getName()))
                .collect(Collectors.toList());

        getValues(listCalculatedFields, project, valueList);
    }

    private void getSystemValues(Project project, ValueList valueList) {
        getValues(fieldService.getSystemFields(), project, valueList);
    }
    
    private void getSystemValues(Project project, ValueList valueList, List<Field> listFields) {
        // System fields are picked by their isSystem flag, matching the check getValueGeneric uses
        // first.
        List<Field> listSystemFields = listFields.stream()
                .filter(Field::isSystem)
                .collect(Collectors.toList());

        getValues(listSystemFields, project, valueList);
    }

    /**
     * Shared by the system and calculated passes. Each field is resolved through getValueGeneric,
     * and a failing field is still added with a null value. The ValueList therefore gets an entry
     * for every field in the list, and one bad field does not stop the rest.
     */
    private void getValues(List<Field> fieldList, Project project, ValueList valueList) {
        fieldList.forEach(field -> {
            try {
                Object value = getValueGeneric(project, field);
                valueList.add(field, value);
            } catch (Exception e) {
                // The short message is logged at error level; the full stack trace only at debug
                // level.
                LOGGER.error("Error while getting the value for the orderField [" + field.getName() + "] in project ["
                        + project.getName() + "]: " + e.getMessage());
                LOGGER.debug("Details: ", e);
                valueList.add(field, null);
            }
        });
    }

    private void getDatabaseValues(Project project, ValueList valueList) {
        // Walks the stored rows for the project id one at a time. Each row is mapped to its field
        // wrapper and converted to a typed value by that field's service.
        projectValueMgr.iterateProjectValues(project.getId(), aoProjectValue -> {
            Field field = null;
            Object value = null;

            try {
                // A row with no field entity gives a null field. convertValues then fails on
                // field.getType(), catches that itself and returns null, so the row is dropped
                // below.
                field = getField(aoProjectValue);
                value = convertValues(field, aoProjectValue);
            } catch (Exception ex) {
                LOGGER.debug("Error while getting database values: " + ex.getMessage(), ex);
            }

            // Rows that fail or convert to null are skipped rather than stored as null, unlike the
            // system and calculated passes, which record null.
            if (value != null) {
                valueList.add(field, value);
            }
        });
    }

    @SuppressWarnings("deprecation")
    public Object getValueGeneric(Project project, Field field) throws Exception {
        Object value;
        // The type name drives dispatch, and the field is then cast to the subtype matching that
        // name.
        String fieldType = field.getType().getName();

        // System fields are checked before any type name, so their types are resolved only by
        // getSystemValue.
        if (field.isSystem()) {
            value = getSystemValue(project, field);
        } else if (FieldType.TEXT.isEquals(fieldType) || FieldType.TEXT_MULTIPLE.isEquals(fieldType)) {
            value = getValue(project, (TextField) field);
        } else if (FieldType.NUMBER.isEquals(fieldType)) {
            value = getValue(project, (NumberField) field);
        } else if (FieldType.DATE.isEquals(fieldType)) {
            value = getValue(project, (DateField) field);
        } else if (FieldType.DATE_AND_TIME.isEquals(fieldType)) {
            // Date-and-time fields are rejected with the same localized unsupported-type message
            // as unknown types. The callers in this class catch it and record null.
            throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unsupported", fieldType));
        } else if (FieldType.DURATION.isEquals(fieldType)) {
            value = getValue(project, (DurationField) field);
        } else if (FieldType.USER.isEquals(fieldType)) {
            value = getValue(project, (UserField) field);
        } else if (FieldType.USER_MULTIPLE.isEquals(fieldType)) {
            value = getValue(project, (UserMultipleField) field);
        } else if (FieldType.GROUP.isEquals(fieldType)) {
            value = getValue(project, (GroupField) field);
        } else if (FieldType.GROUP_MULTIPLE.isEquals(fieldType)) {
            value = getValue(project, (GroupMultipleField) field);
        } else if (FieldType.PROJECT.isEquals(fieldType)) {
            value = getValue(project, (ProjectField) field);
        } else if (FieldType.PROJECT_MULTIPLE.isEquals(fieldType)) {
            value = getValue(project, (ProjectMultipleField) field);
        } else if (FieldType.STATUS.isEquals(fieldType)) {
            value = getValue(project, (StatusField) field);
        } else if (FieldType.PRIORITY.isEquals(fieldType)) {
            value = getValue(project, (PriorityField) field);
        } else if (FieldType.LIST.isEquals(fieldType)) {
            value = getValue(project, (ListField) field);
        } else if (FieldType.LIST_MULTIPLE.isEquals(fieldType)) {
            value = getValue(project, (ListMultipleField) field);
        } else if (FieldType.LIST_EXTERNAL.isEquals(fieldType)) {
            value = getValue(project, (ListExtField) field);
        } else if (FieldType.LIST_EXTERNAL_MULTIPLE.isEquals(fieldType)) {
            value = getValue(project, (ListExtMultipleField) field);
        } else if (FieldType.CUMULATIVE.isEquals(fieldType)) {
            value = getValue(project, (CumulativeField) field);
        } else if (FieldType.SCRIPT.isEquals(fieldType)) {
            value = getValue(project, (ScriptField) field);
        } else {
            // Any other type name ends here; getValues catches the exception and stores null for
            // the field.
            throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unsupported", fieldType));
        }

        return value;
    }

    private Object getSystemValue(Project project, Field field) throws Exception {
        Object value;
        String fieldType = field.getType().getName();

        // Maps each system type name to the matching Project-backed overload; each of these reads
        // a single Project property.
        if (FieldType.PROJECT_KEY.isEquals(fieldType)) {
            value = getValue(project, (ProjectKeyField) field);
        } else if (FieldType.PROJECT_NAME.isEquals(fieldType)) {
            value = getValue(project, (ProjectNameField) field);
        } else if (FieldType.PROJECT_DESCRIPTION.isEquals(fieldType)) {
            value = getValue(project, (ProjectDescriptionField) field);
        } else if (FieldType.PROJECT_URL.isEquals(fieldType)) {
            value = getValue(project, (ProjectUrlField) field);
        } else if (FieldType.PROJECT_ASSIGNEE.isEquals(fieldType)) {
            value = getValue(project, (ProjectDefaultAssigneeField) field);
        } else if (FieldType.PROJECT_LEAD.isEquals(fieldType)) {
            value = getValue(project, (ProjectLeadField) field);
        } else if (FieldType.PROJECT_CATEGORY.isEquals(fieldType)) {
            value = getValue(project, (ProjectCategoryField) field);
        } else if (FieldType.PROJECT_TYPE.isEquals(fieldType)) {
            value = getValue(project, (ProjectTypeField) field);
        } else if (FieldType.PROJECT_CREATION.isEquals(fieldType)) {
            // The creation type raises the same unsupported-type exception as an unknown type.
            throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unsupported", fieldType));
        } else {
            throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unsupported", fieldType));
        }

        return value;
    }

    private Field getField(AOProjectValue projectValue) {
        AOField fieldEntity = projectValue.getField();
        // Returns null when the row carries no field entity; otherwise FieldFactory wraps the
        // entity in a Field.
        return fieldEntity == null ? null : FieldFactory.createWrapper(fieldEntity);
    }

    private Object convertValues(Field field, AOProjectValue projectValue) {
        try {
            // Looks up the field's type name as a field type key to pick the value service, then
            // lets that service turn the stored row into a typed value. Any exception is logged at
            // debug level and becomes null.
            return projectValue == null ? null :
                    valueServiceFactory.get(FieldType.getFieldTypeByKey(field.getType().getName())).objectFromAo(field, projectValue);
        } catch (Exception ex) {
            LOGGER.debug("Error while converting values: " + ex.getMessage(), ex);
        }
        return null;
    }

    public List<Project> getProjectsSortedByField(List<Project> projects, Field orderField, String orderType) {
        // A null field, or a null or empty project list, returns the input unchanged, with no
        // reversal for DESC.
        if (orderField == null || CollectionUtils.isEmpty(projects)) {
            return projects;
        }

        // Branch order matters: system types first, then priority, then list types, then
        // cumulative, then any other non-calculated type by stored value order. Calculated types
        // other than cumulative match no branch and keep their input order, reversed only when
        // DESC is asked.
        FieldType type = orderField.getType();

        if (type.isSystemType()) {
            projects = this.getProjectsSortedBySystemField(projects, orderField);
        } else if (FieldType.PRIORITY.equals(type)) {
            projects = this.getProjectsSortedByPriorityField(projects, orderField);
        } else if (type.isList()) {
            projects = this.getProjectsSortedByListField(projects, orderField);
        } else if (FieldType.CUMULATIVE.equals(type)) {
            projects = this.getProjectsSortedByCumulativeField(projects, orderField);
        } else if (!type.isCalculatedType()) {
            projects = this.getProjectsSortedByDatabaseField(projects, orderField);
        }

        // Descending order reverses the ascending result in place. Projects with no stored value,
        // which sit last when ascending, therefore come first when descending.
        if (CONST_DESC.equalsIgnoreCase(orderType)) {
            Collections.reverse(projects);
        }

        return projects;
    }

    private List<Project> getProjectsSortedBySystemField(List<Project> projects, Field field) {
        // Sorts the caller's list in place with List.sort, which is stable, so projects that
        // compare equal keep their relative order.
        projects.sort((p1, p2) -> compareSystemFields(p1, p2, field));
        return projects;
    }

    private List<Project> getProjectsSortedByPriorityField(List<Project> projects, Field field) {
        List<AOProjectValue> projectValues = new ArrayList<>();
        // Loads every stored row of the priority field in display order. The rows themselves are
        // kept because their text value is needed to match items.
        projectValueMgr.fillByFieldWithDisplayOrder(projectValues, field.getId(), ao -> ao);
        List<PriorityItem> listItems = priorityItemService.getItems((PriorityField) field);

        // Reverses the item list before matching, so rows are grouped from the last item getItems
        // returned to the first.
        Collections.reverse(listItems);

        // Orders the stored rows by matching each row's value to an item's text, both lowercased;
        // rows that match no item follow the matched ones. Projects are then ordered by those
        // rows' project ids. Example: items [High, Low] become [Low, High]; rows p1=high and
        // p2=low give rows [p2, p1], so projects come out as [p2, p1, then the rest].
        List<AOProjectValue> sortedProjectValues = sortListByAnotherList(projectValues, listItems,
                ao -> StringUtils.lowerCase(ao.getValue()), item -> StringUtils.lowerCase(item.getText()));
        return sortListByAnotherList(projects, sortedProjectValues, Project::getId, AOProjectValue::getProjectId);
    }

    private List<Project> getProjectsSortedByListField(List<Project> projects, Field field) {
        List<Long> sortedProjectsId = new ArrayList<>();
        // Keeps only project ids, already in the field's display order from the store. Projects
        // with no stored row are appended last in their input order.
        projectValueMgr.fillByFieldWithDisplayOrder(sortedProjectsId, field.getId(), AOProjectValue::getProjectId);
        return sortListByAnotherList(projects, sortedProjectsId, Project::getId, id -> id);
    }

    private List<Project> getProjectsSortedByCumulativeField(List<Project> projects, Field field) {
        // Builds a new list instead of reordering the input. It drops null projects and computes
        // every cumulative value in a parallel stream before sorting; the ordered stream keeps the
        // sorted order in the collected list.
        return projects
                .parallelStream()
                .filter(Objects::nonNull)
                .map(project -> Pair.of(project, getCumulativeValue(project, (CumulativeField) field)))
                .sorted((t1, t2) -> compare(t1.getValue(), t2.getValue()))
                .map(Pair::getKey)
                .collect(Collectors.toList());
    }

    private BigDecimal getCumulativeValue(Project project, CumulativeField cumulativeField) {
        try {
            // Any failure to compute becomes null, which compare(BigDecimal, BigDecimal) places
            // before every real number.
            return getValue(project, cumulativeField);
        } catch (Exception e) {
            return null;
        }
    }

    private List<Project> getProjectsSortedByDatabaseField(List<Project> projects, Field field) {
        List<Long> sortedProjectsId = new ArrayList<>();
        // Same approach as the list sort, but the store returns project ids ordered by the stored
        // value instead of by display order.
        projectValueMgr.fillByFieldWithValueOrder(sortedProjectsId, field.getId(), AOProjectValue::getProjectId);
        return sortListByAnotherList(projects, sortedProjectsId, Project::getId, id -> id);
    }

    /**
     * Follows sortedList's order. For each sorted item, every element of listToOrder whose key
     * from functionForGetValue1 equals the item's key from functionForGetValue2 moves into the
     * result; the leftovers are appended in their original order. Example: listToOrder [A(1),
     * B(2), C(3)] with sortedList ids [3, 1] gives [C, A, B].
     */
    private <T, P, V> List<P> sortListByAnotherList(List<P> listToOrder, List<T> sortedList,
                                                    Function<P, V> functionForGetValue1, Function<T, V> functionForGetValue2) {
        // If either list is empty, the same listToOrder object is returned untouched.
        if (CollectionUtils.isEmpty(sortedList) || CollectionUtils.isEmpty(listToOrder)) {
            return listToOrder;
        }

        List<P> sortedResult = new ArrayList<>();

        for (T sortedItem : sortedList) {
            // removeIf drains matched elements out of the caller's listToOrder, so each element is
            // placed once even if its key repeats in sortedList. The caller's list ends up holding
            // only unmatched elements, and the method makes one full pass over it per sorted item.
            listToOrder.removeIf(p -> {
                V sortedValue = functionForGetValue2.apply(sortedItem);
                // A null key from the sorted list never matches, so such entries are skipped.
                if(sortedValue != null && sortedValue.equals(functionForGetValue1.apply(p))){
                    sortedResult.add(p);
                    return true;
                }
                return false;
            });
        }
        sortedResult.addAll(listToOrder);
        return sortedResult;
    }

    /**
     * Comparator for system fields. It fetches both projects' property on every call, with no
     * caching. Any exception, or a system type not listed, counts as equal (0).
     */
    private int compareSystemFields(Project project1, Project project2, Field field) {
        String fieldType = field.getType().getName();
        int value = 0;

        try {
            if (FieldType.PROJECT_KEY.isEquals(fieldType)) {
                value = compare(getValue(project1, (ProjectKeyField) field), getValue(project2, (ProjectKeyField) field));
            } else if (FieldType.PROJECT_NAME.isEquals(fieldType)) {
                value = compare(getValue(project1, (ProjectNameField) field), getValue(project2, (ProjectNameField) field));
            } else if (FieldType.PROJECT_DESCRIPTION.isEquals(fieldType)) {
                value = compare(getValue(project1, (ProjectDescriptionField) field), getValue(project2, (ProjectDescriptionField) field));
            } else if (FieldType.PROJECT_URL.isEquals(fieldType)) {
                value = compare(getValue(project1, (ProjectUrlField) field), getValue(project2, (ProjectUrlField) field));
            } else if (FieldType.PROJECT_ASSIGNEE.isEquals(fieldType)) {
                // Assignee values are Longs compared with ObjectUtils.compare, where null sorts
                // below any value; the getter above always returns 2 or 3.
                value = ObjectUtils.compare(getValue(project1, (ProjectDefaultAssigneeField) field), (getValue(project2, (ProjectDefaultAssigneeField) field)));
            } else if (FieldType.PROJECT_LEAD.isEquals(fieldType)) {
                // Leads are compared by display name through the ApplicationUser overload below.
                value = compare(getValue(project1, (ProjectLeadField) field), getValue(project2, (ProjectLeadField) field));
            } else if (FieldType.PROJECT_CATEGORY.isEquals(fieldType)) {
                value = compare(getValue(project1, (ProjectCategoryField) field), getValue(project2, (ProjectCategoryField) field));
            } else if (FieldType.PROJECT_TYPE.isEquals(fieldType)) {
                value = compare(getValue(project1, (ProjectTypeField) field), getValue(project2, (ProjectTypeField) field));
            }

        } catch (Exception ex) {
            // A failure while reading either project makes the pair compare as equal, so the
            // stable sort leaves them in place.
            value = 0;
        }

        return value;
    }

    private int compare(ApplicationUser user1, ApplicationUser user2) {
        // A missing user counts as an empty name, so projects without a lead sort before named
        // ones.
        String name1 = user1 != null ? user1.getDisplayName() : "";
        String name2 = user2 != null ? user2.getDisplayName() : "";

        return compare(name1, name2);
    }

    private int compare(ProjectCategory projectCategory1, ProjectCategory projectCategory2) {
        // Categories are compared by name; a project with no category counts as an empty name and
        // sorts first.
        String categoryName1 = projectCategory1 != null ? projectCategory1.getName() : "";
        String categoryName2 = projectCategory2 != null ? projectCategory2.getName() : "";

        return compare(categoryName1, categoryName2);
    }

    private int compare(ProjectTypeKey projectTypeKey1, ProjectTypeKey projectTypeKey2) {
        // Project types are compared by their key string, with a null key treated as empty.
        String key1 = projectTypeKey1 != null ? projectTypeKey1.getKey() : "";
        String key2 = projectTypeKey2 != null ? projectTypeKey2.getKey() : "";

        return compare(key1, key2);
    }

    private int compare(String str1, String str2) {
        // Every string comparison ends here: nulls become empty strings and case is ignored. So
        // "abc" against "ABD" is negative, and null against "" is 0.
        String val1 = str1 != null ? str1 : "";
        String val2 = str2 != null ? str2 : "";
        return val1.compareToIgnoreCase(val2);
    }

    private int compare(BigDecimal bigDecimal1, BigDecimal bigDecimal2) {
        // Nulls sort first: null against 5 is -1 and 5 against null is 1. compareTo ignores scale,
        // so 2.0 and 2.00 compare as 0.
        if(bigDecimal1 == null && bigDecimal2 == null) {
            return 0;
        } else if(bigDecimal1 == null) {
            return -1;
        } else if(bigDecimal2 == null) {
            return 1;
        } else {
            return bigDecimal1.compareTo(bigDecimal2);
        }
    }
}

/*
 * Builds the REST output models for projects and their field values, checking the logged-in user's
 * view permission field by field. Project lists are cut to one page with PaginationUtil. Each
 * project becomes a ProjectModel, or a ProjectPermissionModel when permissions are requested.
 * Field values are read from ValueService, filtered through PermissionService and converted by the
 * parser that ValueParserFactory picks for the field's type. Each result is wrapped as a
 * single-value or multi-value model, depending on whether the parser returned a List. Depending on
 * the entry point, a permission or conversion failure is thrown as an exception, dropped, or left
 * as null.
 */
package com.belvozo.jira.profields.rest.api.v2.value;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.permission.PermissionService;
import com.belvozo.jira.profields.api.value.Value;
import com.belvozo.jira.profields.api.value.ValueList;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.field.type.FieldFactory;
import com.belvozo.jira.profields.impl.value.ValueServiceImpl;
import com.belvozo.jira.profields.model.hypermedia.CollectionPaginationModel;
import com.belvozo.jira.profields.model.project.out.ProjectListModel;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.model.project.out.ProjectPermissionModel;
import com.belvozo.jira.profields.model.value.out.FieldMultiValueModel;
import com.belvozo.jira.profields.model.value.out.FieldSingleValueModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.pagination.util.PaginationUtil;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ValueParser;
import com.belvozo.jira.profields.util.ProfieldsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ValueModelServiceImpl implements ValueModelService {
    private static final Logger LOGGER = Logger.getLogger(ValueModelServiceImpl.class);
    /**
     * i18n key for the denial message; its arguments are the user name, the field name and the
     * project name, in that order.
     */
    private static final String I18N_EXCEPTION_INVALID_ROLE_PERMISSION = "com.belvozo.jira.i18n.exception.permission.role.invalid";

    private final ValueService valueService;
    private final PermissionService permissionService;

    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final I18nHelper i18nHelper;

    public ValueModelServiceImpl(ValueService valueService,
                                 PermissionService permissionService,
                                 JiraAuthenticationContext jiraAuthenticationContext,
                                 I18nHelper i18nHelper) {
        this.valueService = valueService;
        this.permissionService = permissionService;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.i18nHelper = i18nHelper;
    }

    @Override
    public CollectionPaginationModel createProjectModelsWithPagination(List<Project> projects, String expand, boolean hasCalculated, boolean hasPermissions, int page, UriInfo uriInfo) {
        // Only the page's slice is converted, but projects.size() is passed as the total, so the
        // pagination model describes the whole result and not just this page.
        int count = ProfieldsConstants.DEFAULT_NUMBER_ELEMENTS_PAGINATION;
        List<Project> subList = PaginationUtil.getSublist(projects, page, count);
        List<ProjectModel> projectModels = createProjectModels(subList, expand, hasCalculated, hasPermissions);

        return new CollectionPaginationModel<>(new ProjectListModel(projectModels), page, count, projects.size(), uriInfo);
    }

    @Override
    public CollectionPaginationModel createProjectModelsWithPagination(List<Project> projects, String expand, boolean hasPermissions, List<Field> listField, int page, UriInfo uriInfo) {
        // Slicing works as in the flag-based overload, but projects whose model fails to build are
        // dropped, so a page can hold fewer models than its slice.
        int count = ProfieldsConstants.DEFAULT_NUMBER_ELEMENTS_PAGINATION;
        List<Project> subList = PaginationUtil.getSublist(projects, page, count);
        List<ProjectModel> projectModels = createProjectModels(subList, expand, hasPermissions, listField);

        return new CollectionPaginationModel<>(new ProjectListModel(projectModels), page, count, projects.size(), uriInfo);
    }

    @Override
    public List<ProjectModel> createProjectModels(List<Project> projectList, String expand, boolean hasCalculated, boolean hasPermissions) {
        List<ProjectModel> projects = new ArrayList<>();
        // Never adds null, because the flag-based createProjectValuesModel always constructs a
        // model; the output has one entry per input project, in the same order.
        for (Project project : projectList) {
            projects.add(createProjectValuesModel(project, expand, hasCalculated, hasPermissions));
        }

        return projects;
    }

    @Override
    public List<ProjectModel> createProjectModels(List<Project> projectList, String expand, boolean hasPermissions, List<Field> listField) {
        List<ProjectModel> projects = new ArrayList<>();

        for (Project project : projectList) {
            ProjectModel projectValuesModel = createProjectValuesModel(project, expand, hasPermissions, listField);
            // A null model means that reading or converting this project's values failed and the
            // error was already logged; skipping it keeps nulls out of the list but leaves the
            // project out.
            if (projectValuesModel != null) {
                projects.add(projectValuesModel);
            }
        }

        return projects;
    }

    @Override
    public List<FieldValueModel> get(Project project, boolean calculated, String expand) {
        ValueList valueList = valueService.getValues(project, calculated);
        // Values the user may not view are removed before conversion, and values whose conversion
        // failed (mapped to null) are removed after it, so the result can be shorter than
        // valueList.
        return valueList.stream()
                .filter(value -> isValidRoleForField(project, value.getField()))
                .map(value -> mappingValueToFieldValueModel(value, expand))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    @Override
    public List<FieldValueModel> get(Project project, List<Field> listFields, String expand) throws Exception {
        // Relies on the injected ValueService being a ValueServiceImpl; with any other
        // implementation the cast throws ClassCastException.
        ValueList valueList = ((ValueServiceImpl) valueService).getValues(project, listFields);
                // This overload has no nonNull filter, so a value whose conversion fails stays in
                // the list as a null element.
                return valueList.stream()
                .filter(value -> isValidRoleForField(project, value.getField()))
                .map(value -> mappingValueToFieldValueModel(value, expand))
                .collect(Collectors.toList());
    }

    @Override
    public FieldValueModel get(Project project, Field field, String expand) throws Exception {
        // Permission is checked before reading: a user without view rights gets a
        // ValidationException and the value is never fetched, and conversion errors also propagate
        // instead of becoming null.
        checkRoleForField(project, field);
        Object value = ((ValueServiceImpl) valueService).getValueGeneric(project, field);
        return convertValueToValueModelWithException(field, value, expand);
    }

    private FieldValueModel mappingValueToFieldValueModel(Value value, String expand) {
        return convertValueToValueModel(value.getField(), value.getValue(), expand);
    }

    /**
     * Wraps the throwing conversion for stream use: any failure, including an unknown field type
     * rejected by ValueParserFactory, is logged at debug level and yields null.
     */
    private FieldValueModel convertValueToValueModel(Field field, Object objectValue, String expand) {
        try {
            return convertValueToValueModelWithException(field, objectValue, expand);
        } catch (Exception e) {
            LOGGER.debug("Error while converting value to model: " + e.getMessage(), e);
        }
        return null;
    }

    private FieldValueModel convertValueToValueModelWithException(Field field, Object objectValue, String expand) throws Exception {
        ValueParser parser = ValueParserFactory.getParser(field.getType());
        // A null parser leaves outputModel null, which getFieldValueModel turns into a
        // single-value model with no value rather than an error.
        Object outputModel = parser == null ? null : parser.getOutputModelFromValue(objectValue, field, expand);

        return getFieldValueModel(outputModel, field);
    }

    private FieldValueModel getFieldValueModel(Object outputModel, Field field) {
        FieldValueModel fieldValueModel;
        // A List output becomes a multi-value model; anything else, including null, is treated as
        // a single value.
        if (outputModel != null && outputModel instanceof List) {
            fieldValueModel = getMultiValueModel(outputModel);
        } else {
            fieldValueModel = getSingleValueModel(outputModel);
        }
        // The field model is attached in both branches, so every returned model carries its field
        // even when the value itself is null.
        fieldValueModel.setFieldModel(FieldFactory.createModel(field, null));

        return fieldValueModel;
    }

    private FieldValueModel getSingleValueModel(Object value) {
        FieldSingleValueModel fieldSingleValueModel = new FieldSingleValueModel();

        com.belvozo.jira.profields.rest.api.v2.value.model.Value valueModel = null;

        if (value != null) {
            // Non-null output must be the REST Value model type; a parser that returns any other
            // non-List object makes this cast throw ClassCastException.
            valueModel = (com.belvozo.jira.profields.rest.api.v2.value.model.Value) value;
        }

        fieldSingleValueModel.setValueModel(valueModel);

        return fieldSingleValueModel;
    }

    private FieldValueModel getMultiValueModel(Object value) {
        FieldMultiValueModel fieldMultiValueModel = new FieldMultiValueModel();

        List valueList = null;

        // An empty list is stored as null, so an empty result and a missing value look the same in
        // the model; for example, a multi-user field with no users gets a null value.
        if (value != null && !((List) value).isEmpty()) {
            valueList = (List) value;
        }

        fieldMultiValueModel.setValueModel(valueList);

        return fieldMultiValueModel;
    }

    private boolean isValidRoleForField(Project project, Field field) {
        // Turns the throwing check into a boolean for stream filters, so any exception, including
        // a failed permission lookup, counts as no permission.
        try {
            checkRoleForField(project, field);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    private void checkRoleForField(Project project, Field field) {
        boolean hasPermission = hasPermissionInField(project, field);

        if (!hasPermission) {
            // The localised message names the logged-in user, the field and the project.
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_INVALID_ROLE_PERMISSION,
                    jiraAuthenticationContext.getLoggedInUser().getName(),
                    field.getName(),
                    project.getName()
            ));
        }
    }

    private boolean hasPermissionInField(Project project, Field field) {
        try {
            // Any exception from PermissionService is replaced by the same denial
            // ValidationException, so callers cannot tell a failed lookup from a refusal, and the
            // original exception is not attached as the cause.
            return permissionService.hasViewPermissionInField(jiraAuthenticationContext.getLoggedInUser(), project, field);
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_INVALID_ROLE_PERMISSION,
                    jiraAuthenticationContext.getLoggedInUser().getName(),
                    field.getName(),
                    project.getName()
            ));
        }
    }

    private ProjectModel createProjectValuesModel(Project project, String expand, boolean hasCalculated, boolean hasPermissions) {
        // Only the permission variant takes the logged-in user; neither branch can yield null.
        return hasPermissions ?
                new ProjectPermissionModel(project, expand, hasCalculated, jiraAuthenticationContext.getLoggedInUser()) :
                new ProjectModel(project, expand, hasCalculated);
    }

    private ProjectModel createProjectValuesModel(Project project, String expand, boolean hasPermissions, List<Field> listFields) {
        try {
            // Every occurrence of "fields" is removed from expand, and the result feeds both the
            // project model and value conversion; for example "fields,permissions" becomes
            // ",permissions".
            expand = getExpandWithoutField(expand);
            ProjectModel projectValuesModel = hasPermissions ?
                    new ProjectPermissionModel(project, expand, jiraAuthenticationContext.getLoggedInUser()) :
                    new ProjectModel(project, expand);

            projectValuesModel.setListFieldValue(get(project, listFields, expand));
            return projectValuesModel;
        } catch (Exception ex) {
            // Any failure while building the model or reading values is logged at error level and
            // yields null, which the list-based createProjectModels treats as a project to skip.
            LOGGER.error(ex.getMessage(), ex);
        }

        return null;
    }

    private String getExpandWithoutField(String expand) {
        // A null or empty expand becomes the empty string, so this path never passes a null expand
        // downstream.
        return expand == null || expand.isEmpty() ? "" : StringUtils.remove(expand, "fields");
    }
}

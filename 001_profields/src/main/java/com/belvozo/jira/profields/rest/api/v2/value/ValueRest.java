/*
 * Exposes a JAX-RS resource that reads, writes and validates per-project values of custom fields.
 * The two GET endpoints resolve the project (and field) and hand the response body to
 * ValueModelService. The write and validate endpoints resolve the project and field, require edit
 * permission for the logged-in user, then branch on the field's type name: the JSON body is
 * deserialized into a type-specific input model, and a ValueParser OSGi component turns it into a
 * typed value for ValueService or only validates it. Every endpoint catches any exception, logs it
 * and returns the inherited getResponseError result.
 */
package com.belvozo.jira.profields.rest.api.v2.value;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.api.field.date.DateField;
import com.belvozo.jira.profields.api.field.duration.DurationField;
import com.belvozo.jira.profields.api.field.group.GroupField;
import com.belvozo.jira.profields.api.field.groupmultiple.GroupMultipleField;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.api.field.list.multiple.ListMultipleField;
import com.belvozo.jira.profields.api.field.number.NumberField;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.api.field.project.ProjectField;
import com.belvozo.jira.profields.api.field.projectmultiple.ProjectMultipleField;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.api.field.text.TextField;
import com.belvozo.jira.profields.api.field.user.UserField;
import com.belvozo.jira.profields.api.field.usermultiple.UserMultipleField;
import com.belvozo.jira.profields.api.layout.LayoutService;
import com.belvozo.jira.profields.api.permission.PermissionService;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.layout.wrapper.Layout;
import com.belvozo.jira.profields.model.value.in.DateValueInputModel;
import com.belvozo.jira.profields.model.value.in.DurationValueInputModel;
import com.belvozo.jira.profields.model.value.in.GroupMultiValueInputModel;
import com.belvozo.jira.profields.model.value.in.GroupValueInputModel;
import com.belvozo.jira.profields.model.value.in.ListMultiValueInputModel;
import com.belvozo.jira.profields.model.value.in.ListMultiValueWithParentInputModel;
import com.belvozo.jira.profields.model.value.in.ListValueInputModel;
import com.belvozo.jira.profields.model.value.in.NumberValueInputModel;
import com.belvozo.jira.profields.model.value.in.PriorityValueInputModel;
import com.belvozo.jira.profields.model.value.in.ProjectMultiValueInputModel;
import com.belvozo.jira.profields.model.value.in.ProjectValueInputModel;
import com.belvozo.jira.profields.model.value.in.StatusValueInputModel;
import com.belvozo.jira.profields.model.value.in.TextValueInputModel;
import com.belvozo.jira.profields.model.value.in.UserMultiValueInputModel;
import com.belvozo.jira.profields.model.value.in.UserValueInputModel;
import com.belvozo.jira.profields.model.value.in.ValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ListMultipleParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ListMultipleWithParentParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ValueParser;
import com.belvozo.jira.profields.viewitem.ViewItemService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Endpoints live under the "values" path, relative to whatever base path the REST module
 * registers. Each request builds its own ObjectMapper and parsers, so no per-request state is kept
 * in fields.
 */
@Path("values")
public class ValueRest extends AbstractRest {

    private static final Logger LOGGER = Logger.getLogger(ValueRest.class);

    /**
     * All collaborators are injected through the constructor and never reassigned; only
     * ComponentAccessor lookups for parsers happen outside this injected set.
     */
    private final I18nHelper i18nHelper;
    private final ProjectManager projectManager;
    private final ValueService valueService;
    private final FieldService fieldService;
    private final PermissionService permissionService;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final PermissionManager permissionManager;
    private final ValueModelService valueModelService;
    private final GlobalPermissionManager globalPermissionManager;
    private final LayoutService layoutService;
    private final ViewItemService viewItemService;

    /**
     * Message keys resolved through i18nHelper; several take arguments such as the project key,
     * field id, field type name, user name or project name.
     */
    private static final String I18N_EXCEPTION_PROJECT_NOT_EXIST = "com.belvozo.jira.i18n.exception.search.project.invalid";
    private static final String I18N_EXCEPTION_FIELD_NOT_EXIST = "com.belvozo.jira.i18n.exception.search.projectfield.invalid";
    private static final String I18N_EXCEPTION_UNSUPPORTED_SET_SYSTEM_FIELD = "com.belvozo.jira.i18n.exception.value.rest.out.unsupported.system";
    private static final String I18N_EXCEPTION_UNSUPPORTED_SET_CALCULATED_FIELD = "com.belvozo.jira.i18n.exception.value.rest.out.unsupported.calculated";
    private static final String I18N_EXCEPTION_UNSUPPORTED_SET_FIELD = "com.belvozo.jira.i18n.exception.value.rest.out.unsupported";
    private static final String I18N_EXCEPTION_INVALID_PROJECT_ADMINISTER_PERMISSION = "com.belvozo.jira.i18n.exception.permission.project.administer.invalid";
    private static final String I18N_EXCEPTION_INVALID_EMPTY_VALUE = "com.belvozo.jira.i18n.exception.permission.project.invalid.empty.value";

    public ValueRest(I18nHelper i18nHelper, ProjectManager projectManager, ValueService valueService,
                     FieldService fieldService, PermissionService permissionService,
                     JiraAuthenticationContext jiraAuthenticationContext, PermissionManager permissionManager,
                     ValueModelService valueModelService, GlobalPermissionManager globalPermissionManager,
                     final LayoutService layoutService, ViewItemService viewItemService) {
        this.i18nHelper = i18nHelper;
        this.projectManager = projectManager;
        this.valueService = valueService;
        this.fieldService = fieldService;
        this.permissionService = permissionService;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.permissionManager = permissionManager;
        this.valueModelService = valueModelService;
        this.globalPermissionManager = globalPermissionManager;
        this.layoutService = layoutService;
        this.viewItemService = viewItemService;
    }

    /**
     * Returns every field value of the project; the response body is built entirely by
     * ValueModelService.get with the calculated flag and raw expand string passed through
     * unchanged.
     */
    @GET
    @Path("projects/{projectKey}")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response get(@PathParam("projectKey") String projectKey,
                        @QueryParam("calculated") Boolean calculated,
                        @QueryParam("expand") String expand) {
        try {
            Project project = getProject(projectKey);
            // A missing query parameter arrives as null and is treated as false;
            // "?calculated=true" gives true, and "?calculated=false" or no parameter gives false.
            boolean hasCalculated = calculated == null ? false : calculated;
            return Response.ok(valueModelService.get(project, hasCalculated, expand)).build();

        } catch (Exception ex) {
            // The whole exception, including stack trace, is logged before being turned into a
            // response, so a missing project and an internal failure both end up here.
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Returns the value of a single field in the project; an unknown project key or field id
     * raises NotFoundException before the model service is called.
     */
    @GET
    @Path("projects/{projectKey}/fields/{fieldId}")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response get(@PathParam("projectKey") String projectKey,
                        @PathParam("fieldId") Integer fieldId,
                        @QueryParam("expand") String expand) {
        try {
            Project project = getProject(projectKey);
            // The field is looked up by id alone, independent of the project, so any existing
            // field id resolves here.
            Field field = getField(fieldId);

            return Response.ok(valueModelService.get(project, field, expand)).build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Stores a new value for one field of one project; the body is the raw JSON string, parsed
     * later according to the field's type.
     */
    @POST
    @Path("projects/{projectKey}/fields/{fieldId}")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response set(@PathParam("projectKey") String projectKey,
                        @PathParam("fieldId") Integer fieldId,
                        String inputValue) {
        try {
            Project project = getProject(projectKey);
            Field field = getField(fieldId);

            // Permission is checked only after both lookups succeed, so a request for an unknown
            // project or field reports not-found rather than a permission error.
            checkEditPermission(project);

            setValue(project, field, inputValue);

            // An empty 200 response signals success; the stored value is not echoed back.
            return Response.ok().build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Runs the same checks as set without storing anything, adding a required-field check against
     * the project's layout before the type-specific validation.
     */
    @POST
    @Path("projects/{projectKey}/fields/{fieldId}/validation")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response validate(@PathParam("projectKey") String projectKey,
                             @PathParam("fieldId") Integer fieldId,
                             String inputValue) {
        try {

            Project project = getProject(projectKey);
            Field field = getField(fieldId);

            // Same order as in set: lookups, then permission, then value checks.
            checkEditPermission(project);

            // The raw fieldId is passed on, not the resolved field, because the layout check works
            // on ids.
            checkEmptyValue(project, fieldId, inputValue);

            // Validation reuses the dispatch of setValue but calls validateInputModel instead of
            // storing, so both methods must list the same field types.
            validateValue(field, inputValue);

            return Response.ok().build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Converts the JSON body into a typed value and stores it; the branch taken decides both the
     * input model class Jackson reads and the cast applied to the parser's result.
     */
    private void setValue(Project project, Field field, String inputValue) throws Exception {

        // Dispatch compares this type name against each FieldType constant in turn; the first
        // match wins, so TEXT and TEXT_MULTIPLE share one branch.
        String fieldType = field.getType().getName();

        // The parser class is chosen by the field type before any branch runs, so for every type
        // except the multi-list ones the same parser instance handles conversion.
        Class valueParserClass = ValueParserFactory.get(field.getType());
        // The parser is fetched from the OSGi container by class, so a parser class not registered
        // as a component would leave no usable instance here.
        ValueParser valueParser = (ValueParser) ComponentAccessor.getOSGiComponentInstanceOfType(valueParserClass);
        ObjectMapper mapper = new ObjectMapper();

        // System fields are rejected before the body is parsed, so even a malformed body yields
        // the unsupported-system-field message.
        if (field.isSystem()) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_UNSUPPORTED_SET_SYSTEM_FIELD));
        }

        if (FieldType.TEXT.isEquals(fieldType) || FieldType.TEXT_MULTIPLE.isEquals(fieldType)) {

            // Each parser must return the Java type expected by the cast that follows: String
            // here, BigDecimal for number, Date for date, Long for duration, and so on; any other
            // type raises ClassCastException, which the endpoint's catch turns into an error
            // response.
            Object value = valueParser.getValueFromInputModel(mapper.readValue(inputValue, TextValueInputModel.class), field);
            valueService.setValue(project, (TextField) field, (String) value);

        } else if (FieldType.NUMBER.isEquals(fieldType)) {

            Object value = valueParser.getValueFromInputModel(mapper.readValue(inputValue, NumberValueInputModel.class), field);
            valueService.setValue(project, (NumberField) field, (BigDecimal) value);

        } else if (FieldType.DATE.isEquals(fieldType)) {

            Object value = valueParser.getValueFromInputModel(mapper.readValue(inputValue, DateValueInputModel.class), field);
            valueService.setValue(project, (DateField) field, (Date) value);

        } else if (FieldType.DATE_AND_TIME.isEquals(fieldType)) {

            // Date-and-time fields have a type name and a parser lookup but cannot be written
            // through this endpoint; the error message includes the type name.
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_UNSUPPORTED_SET_FIELD, fieldType));

        } else if (FieldType.DURATION.isEquals(fieldType)) {

            Object value = valueParser.getValueFromInputModel(mapper.readValue(inputValue, DurationValueInputModel.class), field);
            valueService.setValue(project, (DurationField) field, (Long) value);

        } else if (FieldType.USER.isEquals(fieldType)) {

            Object value = valueParser.getValueFromInputModel(mapper.readValue(inputValue, UserValueInputModel.class), field);
            valueService.setValue(project, (UserField) field, (ApplicationUser) value);

        } else if (FieldType.USER_MULTIPLE.isEquals(fieldType)) {

            Object value = valueParser.getValueFromInputModel(mapper.readValue(inputValue, UserMultiValueInputModel.class), field);
            valueService.setValue(project, (UserMultipleField) field, (List<ApplicationUser>) value);

        } else if (FieldType.GROUP.isEquals(fieldType)) {

            Object value = valueParser.getValueFromInputModel(mapper.readValue(inputValue, GroupValueInputModel.class), field);
            valueService.setValue(project, (GroupField) field, (Group) value);

        } else if (FieldType.GROUP_MULTIPLE.isEquals(fieldType)) {

            Object value = valueParser.getValueFromInputModel(mapper.readValue(inputValue, GroupMultiValueInputModel.class), field);
            valueService.setValue(project, (GroupMultipleField) field, (List<Group>) value);

        } else if (FieldType.PROJECT.isEquals(fieldType)) {

            Object value = valueParser.getValueFromInputModel(mapper.readValue(inputValue, ProjectValueInputModel.class), field);
            valueService.setValue(project, (ProjectField) field, (Project) value);

        } else if (FieldType.PROJECT_MULTIPLE.isEquals(fieldType)) {

            Object value = valueParser.getValueFromInputModel(mapper.readValue(inputValue, ProjectMultiValueInputModel.class), field);
            valueService.setValue(project, (ProjectMultipleField) field, (List<Project>) value);

        } else if (FieldType.STATUS.isEquals(fieldType)) {

            Object value = valueParser.getValueFromInputModel(mapper.readValue(inputValue, StatusValueInputModel.class), field);
            valueService.setValue(project, (StatusField) field, (StatusItem) value);

        } else if (FieldType.PRIORITY.isEquals(fieldType)) {

            Object value = valueParser.getValueFromInputModel(mapper.readValue(inputValue, PriorityValueInputModel.class), field);
            valueService.setValue(project, (PriorityField) field, (PriorityItem) value);

        } else if (FieldType.LIST.isEquals(fieldType) || FieldType.LIST_EXTERNAL.isEquals(fieldType)) {

            // Single lists, internal or external, read the same ListValueInputModel and are stored
            // as one ListItem.
            Object value = valueParser.getValueFromInputModel(mapper.readValue(inputValue, ListValueInputModel.class), field);
            valueService.setValue(project, (ListField) field, (ListItem) value);

        } else if (FieldType.LIST_MULTIPLE.isEquals(fieldType) || FieldType.LIST_EXTERNAL_MULTIPLE.isEquals(fieldType)) {

            // Multi-lists skip the shared parser and pick between two parsers depending on the
            // field's parent and the body's format.
            List<ListItem> value = getListMultiValueFromInputModel(field, inputValue, mapper);
            valueService.setValue(project, (ListMultipleField) field, value);

        } else if (FieldType.CUMULATIVE.isEquals(fieldType) || FieldType.SCRIPT.isEquals(fieldType)) {

            // Cumulative and script fields are calculated, so writing them is refused with a
            // dedicated message.
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_UNSUPPORTED_SET_CALCULATED_FIELD));

        } else {

            // Any type not listed falls through to a plain Exception rather than
            // ValidationException, carrying the type name in its message.
            throw new Exception(i18nHelper.getText(I18N_EXCEPTION_UNSUPPORTED_SET_FIELD, fieldType));
        }
    }

    /**
     * Mirrors setValue branch for branch, calling validateInputModel so nothing is stored; a type
     * supported in one method but not the other would make validate and set disagree.
     */
    private void validateValue(Field field, String inputValue) throws Exception {

        String fieldType = field.getType().getName();

        Class valueParserClass = ValueParserFactory.get(field.getType());
        ValueParser valueParser = (ValueParser) ComponentAccessor.getOSGiComponentInstanceOfType(valueParserClass);
        ObjectMapper mapper = new ObjectMapper();

        // As in setValue, system fields fail before the body is read.
        if (field.isSystem()) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_UNSUPPORTED_SET_SYSTEM_FIELD));
        }

        if (FieldType.TEXT.isEquals(fieldType) || FieldType.TEXT_MULTIPLE.isEquals(fieldType)) {

            valueParser.validateInputModel(mapper.readValue(inputValue, TextValueInputModel.class), field);

        } else if (FieldType.NUMBER.isEquals(fieldType)) {

            valueParser.validateInputModel(mapper.readValue(inputValue, NumberValueInputModel.class), field);

        } else if (FieldType.DATE.isEquals(fieldType)) {

            valueParser.validateInputModel(mapper.readValue(inputValue, DateValueInputModel.class), field);

        } else if (FieldType.DATE_AND_TIME.isEquals(fieldType)) {

            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_UNSUPPORTED_SET_FIELD, fieldType));

        } else if (FieldType.DURATION.isEquals(fieldType)) {

            valueParser.validateInputModel(mapper.readValue(inputValue, DurationValueInputModel.class), field);

        } else if (FieldType.USER.isEquals(fieldType)) {

            valueParser.validateInputModel(mapper.readValue(inputValue, UserValueInputModel.class), field);

        } else if (FieldType.USER_MULTIPLE.isEquals(fieldType)) {

            valueParser.validateInputModel(mapper.readValue(inputValue, UserMultiValueInputModel.class), field);

        } else if (FieldType.GROUP.isEquals(fieldType)) {

            valueParser.validateInputModel(mapper.readValue(inputValue, GroupValueInputModel.class), field);

        } else if (FieldType.GROUP_MULTIPLE.isEquals(fieldType)) {

            valueParser.validateInputModel(mapper.readValue(inputValue, GroupMultiValueInputModel.class), field);

        } else if (FieldType.PROJECT.isEquals(fieldType)) {

            valueParser.validateInputModel(mapper.readValue(inputValue, ProjectValueInputModel.class), field);

        } else if (FieldType.PROJECT_MULTIPLE.isEquals(fieldType)) {

            valueParser.validateInputModel(mapper.readValue(inputValue, ProjectMultiValueInputModel.class), field);

        } else if (FieldType.STATUS.isEquals(fieldType)) {

            valueParser.validateInputModel(mapper.readValue(inputValue, StatusValueInputModel.class), field);

        } else if (FieldType.PRIORITY.isEquals(fieldType)) {

            valueParser.validateInputModel(mapper.readValue(inputValue, PriorityValueInputModel.class), field);

        } else if (FieldType.LIST.isEquals(fieldType) || FieldType.LIST_EXTERNAL.isEquals(fieldType)) {

            valueParser.validateInputModel(mapper.readValue(inputValue, ListValueInputModel.class), field);

        } else if (FieldType.LIST_MULTIPLE.isEquals(fieldType) || FieldType.LIST_EXTERNAL_MULTIPLE.isEquals(fieldType)) {

            // Multi-list validation follows the same format selection as
            // getListMultiValueFromInputModel.
            validateListMultiValueInputModel(field, inputValue, mapper);

        } else if (FieldType.CUMULATIVE.isEquals(fieldType) || FieldType.SCRIPT.isEquals(fieldType)) {

            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_UNSUPPORTED_SET_CALCULATED_FIELD));

        } else {
            // Unlisted types fail here the same way they do in setValue.
            throw new Exception(i18nHelper.getText(I18N_EXCEPTION_UNSUPPORTED_SET_FIELD, fieldType));
        }
    }

    /**
     * Resolves a project by key and turns a null lookup into NotFoundException carrying the key,
     * so callers never receive null.
     */
    private Project getProject(final String projectKey) throws Exception {
        Project project = projectManager.getProjectObjByKey(projectKey);

        if (project == null) {
            throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_PROJECT_NOT_EXIST, projectKey));
        }

        return project;
    }

    /**
     * Resolves a field by id with the same null-to-NotFoundException rule; a null fieldId is
     * passed straight to fieldService.get.
     */
    private Field getField(final Integer fieldId) throws Exception {
        Field field = fieldService.get(fieldId);

        if (field == null) {
            throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_FIELD_NOT_EXIST, fieldId));
        }

        return field;
    }

    /**
     * Throws the administer-permission ValidationException, naming the logged-in user and project,
     * when the permission service denies edit rights.
     */
    private void checkEditPermission(final Project project) {

        if (!hasEditPermissionByLoggerUser(project)) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_INVALID_PROJECT_ADMINISTER_PERMISSION, jiraAuthenticationContext.getLoggedInUser().getName(), project.getName()));
        }
    }

    /**
     * Returns the permission service's answer for the logged-in user and project.
     */
    private boolean hasEditPermissionByLoggerUser(final Project project) {
        try {

            return permissionService.hasEditPermission(jiraAuthenticationContext.getLoggedInUser(), project);

        } catch (Exception ex) {
            // Any exception from the permission service is reported with the same message as a
            // plain denial, so callers cannot tell a failed check from a refused one.
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_INVALID_PROJECT_ADMINISTER_PERMISSION, jiraAuthenticationContext.getLoggedInUser().getName(), project.getName()));
        }
    }

    /**
     * Rejects an empty body when the project's layout marks this field as required; only the
     * validate endpoint runs this check.
     */
    private void checkEmptyValue(final Project project, final Integer fieldId, final String inputValue) {
        // The layout service result is cast to the Layout wrapper class that validateFieldRequired
        // takes.
        Layout layout = (Layout) layoutService.getByProject(project);

        // Both conditions must hold: a body of "" fails only for required fields, while a
        // non-empty body such as "{}" passes here and is left to the type-specific validation.
        if (viewItemService.validateFieldRequired(layout, fieldId) && inputValue.isEmpty()) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_INVALID_EMPTY_VALUE));
        }
    }

    /**
     * Builds the list of items for a multi-list field; the caller must pass only LIST_MULTIPLE or
     * LIST_EXTERNAL_MULTIPLE fields, since the field is cast to ListMultipleField.
     */
    private List<ListItem> getListMultiValueFromInputModel(Field field, String inputValue, ObjectMapper mapper) throws Exception {

        List<ListItem> value;

        // A null parent id means the field has no parent field, so either input format is
        // accepted; otherwise only the with-parent format is.
        if (((ListMultipleField) field).getParentId() == null) {

            ValueInputModel valueInputModel;

            // Without a parent the input may still come in either format
            try {
                // The plain multi-value model is tried first; when Jackson can map the body onto
                // it, that model is used.
                valueInputModel = mapper.readValue(inputValue, ListMultiValueInputModel.class);
            } catch (Exception ex) {
                // If the plain model cannot be read, the body is read again as the with-parent
                // model; a failure here propagates as the request's error.
                valueInputModel = mapper.readValue(inputValue, ListMultiValueWithParentInputModel.class);
            }

            // The runtime type of the model that was read selects the matching parser, so each
            // model class reaches only the parser written for it.
            if (valueInputModel instanceof ListMultiValueInputModel) {

                value = ComponentAccessor.getOSGiComponentInstanceOfType(ListMultipleParser.class)
                        .getValueFromInputModel((ListMultiValueInputModel) valueInputModel, field);

            } else {

                value = ComponentAccessor.getOSGiComponentInstanceOfType(ListMultipleWithParentParser.class)
                        .getValueFromInputModel((ListMultiValueWithParentInputModel) valueInputModel, field);
            }

        } else {

            // Fields with a parent must send the with-parent format; the body is read only as that
            // model and handed to the with-parent parser.
            value = ComponentAccessor.getOSGiComponentInstanceOfType(ListMultipleWithParentParser.class)
                    .getValueFromInputModel(mapper.readValue(inputValue, ListMultiValueWithParentInputModel.class), field);

        }

        return value;
    }

    /**
     * Chooses the input format exactly as getListMultiValueFromInputModel does, so a body accepted
     * by validate is read by set the same way.
     */
    private void validateListMultiValueInputModel(Field field, String inputValue, ObjectMapper mapper) throws Exception {

        // The same parent-id rule as in getListMultiValueFromInputModel picks between one accepted
        // format and two.
        if (((ListMultipleField) field).getParentId() == null) {

            ValueInputModel valueInputModel;

            try {
                // The plain model is attempted first, with the with-parent model as the fallback
                // on any exception.
                valueInputModel = mapper.readValue(inputValue, ListMultiValueInputModel.class);
            } catch (Exception ex) {
                valueInputModel = mapper.readValue(inputValue, ListMultiValueWithParentInputModel.class);
            }

            // A plain-format body is checked by the plain parser's validateInputModel.
            if (valueInputModel instanceof ListMultiValueInputModel) {

                ComponentAccessor.getOSGiComponentInstanceOfType(ListMultipleParser.class)
                        .validateInputModel((ListMultiValueInputModel) valueInputModel, field);

            } else {

                ComponentAccessor.getOSGiComponentInstanceOfType(ListMultipleWithParentParser.class)
                        .getValueFromInputModel((ListMultiValueWithParentInputModel) valueInputModel, field);
            }

        } else {

            // With a parent id set, the body is read only as the with-parent model and handed to
            // the with-parent parser; its result is not kept.
            ComponentAccessor.getOSGiComponentInstanceOfType(ListMultipleWithParentParser.class)
                    .getValueFromInputModel(mapper.readValue(inputValue, ListMultiValueWithParentInputModel.class), field);

        }

    }
}

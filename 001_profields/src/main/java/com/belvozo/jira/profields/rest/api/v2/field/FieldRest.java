/*
 * Exposes JSON REST endpoints to create, read, list, update, delete and copy fields, and to list
 * field type names. The write endpoints (create, update, delete and copy) first run the admin
 * permission rule; the reads and the type list do not. Create validates the type key with two
 * rules, gets a builder from the FieldFactory for that type, fills it through
 * ParameterFieldFactory and attaches a project role resolved from the input. Update does the same
 * filling on the stored Field in place before saving. Every endpoint catches any exception, logs
 * it and returns the Response built by getResponseError.
 */
package com.belvozo.jira.profields.rest.api.v2.field;

import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.field.FieldServiceImpl;
import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;
import com.belvozo.jira.profields.impl.field.type.FieldFactory;
import com.belvozo.jira.profields.impl.project.ProjectRoleService;
import com.belvozo.jira.profields.model.field.in.FieldInputModel;
import com.belvozo.jira.profields.model.field.in.NameInputModel;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;
import com.belvozo.jira.profields.validation.rule.FieldTypeExistRule;
import com.belvozo.jira.profields.validation.rule.ProfieldsAdminPermissionRule;
import com.belvozo.jira.profields.validation.rule.SystemTypeRule;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

@Path("fields")
public class FieldRest extends AbstractRest {

    private static final Logger LOGGER = Logger.getLogger(FieldRest.class);

    /**
     * Kept as FieldServiceImpl, so the injected FieldService must be that implementation or the
     * constructor throws ClassCastException.
     */
    private final FieldServiceImpl fieldService;
    private final I18nHelper i18nHelper;
    private final ProfieldsAdminPermissionRule profieldsAdminPermissionRule;
    private final SystemTypeRule systemTypeRule;
    private final FieldTypeExistRule typeRule;

    private static final String I18N_EXCEPTION_STRING_ID = "com.belvozo.jira.i18n.exception.id.number";
    private static final String I18N_EXCEPTION_NOT_FOUND = "com.belvozo.jira.i18n.exception.field.not.exist";
    private static final String I18N_EXCEPTION_PROJECT_ROLE_EXIST = "com.belvozo.jira.i18n.exception.field.role.id.not.exist";

    private final ProjectRoleService projectRoleService;

    public FieldRest(I18nHelper i18nHelper, FieldService fieldService, ProfieldsAdminPermissionRule profieldsAdminPermissionRule, SystemTypeRule systemTypeRule, FieldTypeExistRule typeRule, ProjectRoleService projectRoleService) {
        this.i18nHelper = i18nHelper;
        this.profieldsAdminPermissionRule = profieldsAdminPermissionRule;
        this.fieldService = (FieldServiceImpl) fieldService;
        this.systemTypeRule = systemTypeRule;
        this.typeRule = typeRule;
        this.projectRoleService = projectRoleService;
    }

    @POST
    @Consumes({ MediaType.APPLICATION_JSON })
    @Produces({ MediaType.APPLICATION_JSON })
    public Response create(FieldInputModel fieldInputModel) {
        try {
            validatePermissions();
            // Both type rules run before the key is mapped to a FieldType, so
            // FieldType.getFieldTypeByKey only sees keys that passed them.
            FieldType fieldType = getFieldTypeOfKey(fieldInputModel.getType());
            FieldFactory fieldFactory = FieldFactory.getByType(fieldType);
            FieldBuilder builder = createFieldBuilder(fieldFactory, fieldInputModel);
            // The response echoes the Field returned by the service, built with no expand.
            Field field = fieldService.create(builder, fieldFactory);
            return Response.ok(FieldFactory.createModel(field, null)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("{id}")
    @GET
    @Produces({ MediaType.APPLICATION_JSON})
    public Response get(@PathParam("id") String id, @QueryParam("expand") String expand) {
        try {
            Integer idValue = convertId(id);
            Field field = fieldService.get(idValue);
            validateField(id, field);
            return Response.ok(FieldFactory.createModel(field, expand)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @GET
    @Produces({ MediaType.APPLICATION_JSON})
    public Response get(@QueryParam("expand") String expand) {
        try {
            List<FieldModel> fieldModels = new ArrayList<>();
            fillFields(fieldModels, expand);
            return Response.ok(fieldModels).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("{id}")
    @DELETE
    @Produces({ MediaType.APPLICATION_JSON})
    public Response delete(@PathParam("id") String id) {
        try {
            validatePermissions();
            // Only the id format is checked here; a well-formed id with no stored field is left to
            // the service.
            fieldService.delete(convertId(id));
            return Response.ok().build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("{id}")
    @PUT
    @Consumes({ MediaType.APPLICATION_JSON })
    @Produces({ MediaType.APPLICATION_JSON})
    public Response update(@PathParam("id") String id, FieldInputModel fieldInputModel) {
        try {
            validatePermissions();
            // Loading, validation and in-place changes all happen before update, so a bad id, an
            // unknown field or an unknown role throws before anything is saved.
            Field field = createFieldWithChanges(id, fieldInputModel);
            fieldService.update(field);
            return Response.ok(FieldFactory.createModel(field, null)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("{id}/copy")
    @POST
    @Consumes({ MediaType.APPLICATION_JSON })
    @Produces({ MediaType.APPLICATION_JSON})
    public Response copy(@PathParam("id") String id, String json) {
        try {
            validatePermissions();
            Integer idValue = convertId(id);
            Field field = fieldService.get(idValue);
            validateField(id, field);
            // The field's existence is checked before the body is read; the name comes from an
            // optional JSON body, and any parse failure yields null, which is still passed on to
            // clone.
            String name = getNameFromJson(json);
            Field cloneField = fieldService.clone(field, name);
            return Response.ok(FieldFactory.createModel(cloneField, null)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("types")
    @GET
    @Consumes({ MediaType.APPLICATION_JSON })
    @Produces({ MediaType.APPLICATION_JSON})
    public Response getTypes() {
        try {
            List<String> types = Stream.of(FieldType.values())
                    .map(FieldType::getName)
                    .collect(Collectors.toList());
            return Response.ok(types).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }



    private void fillFields(List<FieldModel> fieldModels, String expand) {
        // StringUtils.isBlank treats null, "" and "  " alike, so all three take the branch that
        // also adds the system fields.
        if (StringUtils.isBlank(expand)) {
            fieldModels.addAll(FieldFactory.createSystemFieldModel());
            // expand is blank on this branch, so each stored field is modelled with that blank
            // value.
            fillFieldsWithoutExpand(fieldModels, expand);
        } else {
            fillFieldsWithExpand(fieldModels, expand);
        }
    }

    private void fillFieldsWithoutExpand(List<FieldModel> fieldModels, String expand) {
        fieldService.fill(fieldModels, entity -> FieldFactory.createModel(entity, expand));
    }

    private void fillFieldsWithExpand(List<FieldModel> fieldModels, String expand) {
        List<Field> listFields = fieldService.get();
        // Unlike the blank branch, all stored fields are loaded first and then converted; the
        // collector's supplier returns fieldModels itself, so results are appended to the caller's
        // list rather than a new one.
        listFields
            .stream()
            .map((field -> FieldFactory.createModel(field, expand)))
            .collect(Collectors.toCollection(() -> fieldModels));
    }

    /**
     * Returns null for a null or malformed body, a body without a name, or any mapping error, so
     * copy never fails at this step.
     */
    private String getNameFromJson(String json) {
        String name;
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            NameInputModel nameInputModel = objectMapper.readValue(json, NameInputModel.class);
            name = nameInputModel.getName();
        } catch (Exception ex) {
            name = null;
        }
        return name;
    }

    private FieldType getFieldTypeOfKey(String key) {
        validateTypeOfField(key);
        return FieldType.getFieldTypeByKey(key);
    }

    /**
     * The key must pass typeRule and then systemTypeRule; the first rule that fails throws and
     * stops create.
     */
    private void validateTypeOfField(String key) {
        typeRule.validateWithException(key);
        systemTypeRule.validateWithException(key);
    }

    private FieldBuilder createFieldBuilder(FieldFactory fieldFactory, FieldInputModel fieldInputModel) {
        FieldBuilder builder = fieldFactory.createBuilder();
        ParameterFieldFactory.fillToBuilderByType(builder, fieldInputModel);
        // The role is looked up after the type-specific fields are copied, then checked: a null
        // roleId passes with whatever the service returned, while a roleId with no matching role
        // throws.
        ProjectRole projectRole = projectRoleService.get(fieldInputModel.getRoleId());
        validateProjectRole(fieldInputModel.getRoleId(), projectRole);
        builder.setProjectRole(projectRole);
        return builder;
    }

    /**
     * Same steps as create but on the stored Field: load, null-check, overwrite from the input,
     * then replace the project role; the change stays in memory until the caller passes the Field
     * to update.
     */
    private Field createFieldWithChanges(String id, FieldInputModel fieldInputModel) {
        Field field = fieldService.get(convertId(id));
        validateField(id, field);
        ParameterFieldFactory.fillToWrapperByType(field, fieldInputModel);
        ProjectRole projectRole = projectRoleService.get(fieldInputModel.getRoleId());
        validateProjectRole(fieldInputModel.getRoleId(), projectRole);
        field.setProjectRole(projectRole);
        return field;
    }

    private Integer convertId(String id) {
        // NumberUtils.isNumber accepts more than Integer.valueOf parses: "12" gives 12 and "-3"
        // gives -3, but "1.5" or "0x1F" pass this check and then throw NumberFormatException;
        // null, empty or "abc" throw ValidationException.
        if (!NumberUtils.isNumber(id)) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_STRING_ID));
        }
        return Integer.valueOf(id);
    }

    private void validateField(String id, Field field) {
        if (field == null) {
            throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_NOT_FOUND, id));
        }
    }

    private void validateProjectRole(Long projectRoleId, ProjectRole projectRole) {
        // Valid when no role id was sent or the role was found; for example, roleId 7 with no
        // matching role throws ValidationException with "7" in its message.
        boolean isValid = projectRoleId == null || projectRole != null;
        if (!isValid)
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_PROJECT_ROLE_EXIST, String.valueOf(projectRoleId)));
    }

    private void validatePermissions() {
        profieldsAdminPermissionRule.validateWithException();
    }

}

/*
 * Serves the plugin's permission settings over REST under the permissions path. It grants and
 * revokes the plugin admin permission for users and groups, lists the role actors holding it,
 * reports a user's permissions in a project, and reads or toggles admin permission for everyone.
 * The grant, revoke and toggle endpoints first require the logged-in user to hold Jira's global
 * ADMINISTER permission, while the read endpoints do no such check. Every endpoint wraps its work
 * in a catch-all that logs the exception and converts it with getResponseError, so validation
 * failures are thrown as ValidationException, NotFoundException or UnauthorizedException rather
 * than built into responses here.
 */
package com.belvozo.jira.profields.rest.api.v2.permission;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.permission.PermissionService;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.exception.unchecked.UnauthorizedException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.permission.PermissionServiceImpl;
import com.belvozo.jira.profields.impl.permission.type.FactoryRoleActor;
import com.belvozo.jira.profields.model.permission.PermissionsModel;
import com.belvozo.jira.profields.model.roleactor.out.RoleActorModel;
import com.belvozo.jira.profields.model.roleactor.out.RoleActorModelList;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@Path("permissions")
public class PermissionRest extends AbstractRest {

    private final static Logger LOGGER = Logger.getLogger(PermissionRest.class);

    /**
     * Message keys resolved through i18nHelper; the user-not-found, project-not-found and
     * unauthorized keys each take one argument: the key or display name.
     */
    private final static String I18N_EXCEPTION_PERMISSION_ALL_NULL_VALUE =
            "com.belvozo.jira.i18n.exception.configuration.permission.all.null";
    private final static String I18N_EXCEPTION_PERMISSION_ALL_INVALID_VALUE =
            "com.belvozo.jira.i18n.exception.configuration.permission.all.invalid.value";
    private final static String I18N_EXCEPTION_PERMISSION_USER_KEY_NOT_FOUND =
            "com.belvozo.jira.i18n.exception.permission.user.key.not.exist";
    private final static String I18N_EXCEPTION_PERMISSION_PROJECT_KEY_NOT_FOUND =
            "com.belvozo.jira.i18n.exception.permission.project.key.not.exist";
    private final static String I18N_EXCEPTION_UNAUTHORIZED_ADMIN =
            "com.belvozo.jira.i18n.exception.unauthorized.admin";
    /**
     * Accepted spellings for the enabled flag, compared ignoring case, so "TRUE" and "False" both
     * pass.
     */
    private static final String TRUE_STRING = "true";
    private static final String FALSE_STRING = "false";

    private final I18nHelper i18nHelper;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final GlobalPermissionManager globalPermissionManager;
    private final UserManager userManager;
    private final ProjectManager projectManger;
    private final FieldService fieldService;
    private final PermissionService permissionService;

    public PermissionRest(I18nHelper i18nHelper, JiraAuthenticationContext jiraAuthenticationContext,
                          GlobalPermissionManager globalPermissionManager,
                          UserManager userManager, ProjectManager projectManger,
                          FieldService fieldService, PermissionService permissionService) {
        super();
        this.i18nHelper = i18nHelper;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.globalPermissionManager = globalPermissionManager;
        this.userManager = userManager;
        this.projectManger = projectManger;
        this.fieldService = fieldService;
        this.permissionService = permissionService;
    }

    @Path("users/{userKey}")
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response createUser(@PathParam("userKey") String userKey) {
        try {
            // The admin check runs before the grant, so a non-admin caller never reaches the
            // service.
            validateAdminPermission();
            // Admin-specific methods are reached through a cast to PermissionServiceImpl; any
            // other PermissionService implementation throws ClassCastException, which the catch
            // turns into an error response.
            PermissionServiceImpl.class.cast(permissionService).addAdminPermissionByUserKey(userKey);
            return Response.ok().build();
        } catch (Exception ex) {
            // Catch-all: any failure, including the authorization exception thrown above, is
            // logged at error level and mapped by getResponseError.
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("groups/{name}")
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response createGroup(@PathParam("name") String groupName) {
        try {
            // Same order as createUser: admin check first, then the grant by group name; this
            // resource does not check that the group exists.
            validateAdminPermission();
            PermissionServiceImpl.class.cast(permissionService).addAdminPermissionByGroupName(groupName);
            return Response.ok().build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Get the list of the role actors to the global permission.
     * @param expand expand
     * @return REST response
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response get(@QueryParam("expand") String expand) {
        try {
            // No admin check here. The service fills this list through the callback, each entity
            // converted by FactoryRoleActor with the expand value, and the list is wrapped so the
            // body is one RoleActorModelList.
            List<RoleActorModel> roleActorModelList = new ArrayList<>();
            PermissionServiceImpl.class.cast(permissionService)
                    .fill(roleActorModelList, entity -> FactoryRoleActor.createModel(entity, expand));
            return Response.ok(new RoleActorModelList(roleActorModelList)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("users/{userKey}")
    @DELETE
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response deleteUser(@PathParam("userKey") String userKey) {
        try {
            // Mirror of createUser: admin check, then removal by user key.
            validateAdminPermission();
            PermissionServiceImpl.class.cast(permissionService).removeAdminPermissionByUserKey(userKey);
            return Response.ok().build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("groups/{name}")
    @DELETE
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response deleteGroup(@PathParam("name") String groupName) {
        try {
            // Mirror of createGroup: admin check, then removal by group name.
            validateAdminPermission();
            PermissionServiceImpl.class.cast(permissionService).removeAdminPermissionByGroupName(groupName);
            return Response.ok().build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("users/{userKey}")
    @GET
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response hasPermissions(@PathParam("userKey") String userKey) {
        try {
            // A blank key or one with no matching user throws NotFoundException before the service
            // is asked, so an unknown user gets the not-found error, not 403.
            validateUserKey(userKey);

            // HTTP 204 No Content and empty body
            // HTTP 403 Forbidden and empty body
            Response.Status status = PermissionServiceImpl.class.cast(permissionService)
                    .hasAdminPermissionsByUserKey(userKey) ? Response.Status.NO_CONTENT : Response.Status.FORBIDDEN;

            return Response.status(status).build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("users/{userKey}/projects/{projectKey}")
    @GET
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response permissions(@PathParam("userKey") String userKey,
                                @PathParam("projectKey") String projectKey) {
        try {
            // Both lookups throw NotFoundException when nothing is found, so the model is only
            // built for an existing user and project. The project key ignores case, e.g. "abc"
            // finds project ABC.
            ApplicationUser applicationUser = getApplicationUserByKey(userKey);
            Project project = getProjectByKey(projectKey);

            PermissionsModel permissionsModel = new PermissionsModel();

            // Every flag is computed for the user named in the path, not for the caller, and no
            // admin check guards this endpoint.
            permissionsModel.setJIRAAdmin(permissionService.isJIRAAdmin(applicationUser));
            permissionsModel.setProjectAdmin(permissionService.isProjectAdmin(applicationUser, project));
            permissionsModel.setProfieldsAdmin(permissionService.hasAdminPermissions(applicationUser));
            permissionsModel.setEdit(permissionService.hasEditPermission(applicationUser, project));
            permissionsModel.setView(permissionService.hasViewPermission(applicationUser, project));
            permissionsModel.setAssociate(permissionService.hasAssociationPermission(applicationUser, project));
            // Adds each field the service returns for this user and project to the model.
            fieldService.get(applicationUser, project).stream().forEach(permissionsModel::addField);

            return Response.ok(permissionsModel).status(HttpServletResponse.SC_OK).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("all")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response isPermissionForAll() {
        try {
            // Reads the for-all switch without checking the caller: 204 when it is on, 403 when it
            // is off, both with empty bodies.
            Response.Status status = permissionService.isAdminPermissionForAll() ?
                    Response.Status.NO_CONTENT : Response.Status.FORBIDDEN;
            return Response.status(status).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("all/{enabled}")
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response setPermissionForAll(@PathParam("enabled") String enabled) {
        try {
            // Authorization is checked before the value, so a non-admin gets the unauthorized
            // error even for a malformed value.
            validateAdminPermission();
            validateBooleanValue(enabled);
            // Boolean.valueOf also ignores case, so "TRUE" stores true; anything other than true
            // or false was already rejected above.
            permissionService.setAdminPermissionForAll(Boolean.valueOf(enabled));
            return Response.ok().build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Blank input such as "" or "   " gets the null-value message; any other text, e.g. "yes" or
     * "1", gets the invalid-value message.
     */
    private void validateBooleanValue(String booleanStr) {
        if (StringUtils.isBlank(booleanStr)) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_PERMISSION_ALL_NULL_VALUE));
        }

        boolean isValid = (TRUE_STRING.equalsIgnoreCase(booleanStr) || FALSE_STRING.equalsIgnoreCase(booleanStr));
        if (!isValid) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_PERMISSION_ALL_INVALID_VALUE));
        }
    }

    /**
     * Looks up by user key, not username, and never returns null: a missing user throws
     * NotFoundException with the key in its message.
     */
    private ApplicationUser getApplicationUserByKey(String userKey) {
        ApplicationUser applicationUser = userManager.getUserByKey(userKey);
        validateApplicationUser(applicationUser, userKey);
        return applicationUser;
    }

    /**
     * Never returns null: an unknown key, matched ignoring case, throws NotFoundException naming
     * the key.
     */
    private Project getProjectByKey(String projectKey) {
        Project project = projectManger.getProjectObjByKeyIgnoreCase(projectKey);
        validateProjectKey(project, projectKey);
        return project;
    }

    private void validateApplicationUser(ApplicationUser applicationUser, String userKey) {
        if (applicationUser == null) {
            throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_PERMISSION_USER_KEY_NOT_FOUND,userKey));
        }
    }

    private void validateProjectKey(Project project, String projectKey) {
        if (project == null) {
            throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_PERMISSION_PROJECT_KEY_NOT_FOUND,projectKey));
        }
    }

    private void validateUserKey(String userKey) {
        // With one argument isNoneBlank is true only for a non-blank key, so blank keys fail
        // without a user lookup; both failures share one not-found message.
        boolean isValid = StringUtils.isNoneBlank(userKey) && userManager.getUserByKey(userKey) != null;
        if (!isValid) {
            throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_PERMISSION_USER_KEY_NOT_FOUND, userKey));
        }
    }

    /**
     * Checks Jira's global ADMINISTER permission of the logged-in user, not the plugin admin
     * permission this resource manages. When the check fails with no logged-in user, the message
     * shows the literal "null" as the display name.
     */
    private void validateAdminPermission() {
        ApplicationUser applicationUser = jiraAuthenticationContext.getLoggedInUser();
        boolean isAdmin = globalPermissionManager.hasPermission(GlobalPermissionKey.ADMINISTER, applicationUser);
        if (!isAdmin) {
            String displayName = applicationUser != null ? applicationUser.getDisplayName() : "null";
            throw new UnauthorizedException(i18nHelper.getText(I18N_EXCEPTION_UNAUTHORIZED_ADMIN, displayName));
        }
    }

}

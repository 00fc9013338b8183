/*
 * Lists Jira project roles, or fetches one by database id, for administrators only. Each endpoint
 * first calls verifyPermission(), which checks the logged-in user through PermissionService and
 * signals refusal by throwing IllegalAccessException. The endpoints map that exception to 401 with
 * its message, any other exception to 500 with the full stack trace as body, and success to
 * ProjectRoleModel JSON.
 */
package com.belvozo.jira.profields.rest.internal.v2;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.api.permission.PermissionService;
import com.belvozo.jira.profields.impl.project.ProjectRoleService;
import com.belvozo.jira.profields.model.project.out.ProjectRoleModel;

import java.util.stream.Collectors;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Class for finding the stored project roles
 */
@Path("roles")
public class ProjectRoleRest {
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final PermissionService permissionService;
    private final ProjectRoleService projectRoleService;

    public ProjectRoleRest(JiraAuthenticationContext jiraAuthenticationContext, PermissionService permissionService, ProjectRoleService projectRoleService) {
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.permissionService = permissionService;
        this.projectRoleService = projectRoleService;
    }

    /**
     * Called before any service lookup in both endpoints, so a user without admin rights gets 401
     * before any role is read.
     */
    private void verifyPermission() throws IllegalAccessException {
        if (!permissionService.hasAdminPermissions(jiraAuthenticationContext.getLoggedInUser())) {
            throw new IllegalAccessException("User should be at least Profields Administrator");
        }
    }

    /**
     * Get the list of roles that are in the Jira databases
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getProjectRoles() {
        try {
            verifyPermission();
            // Each stored role is wrapped one-to-one in a ProjectRoleModel in the service's order;
            // no roles yields an empty JSON array.
            return Response.ok(
                    projectRoleService.getProjectRoles()
                            .stream()
                            .map(ProjectRoleModel::new)
                            .collect(Collectors.toList())
            ).build();
        } catch (IllegalAccessException iaex) {
            // IllegalAccessException is itself an Exception, so it is caught before the generic
            // handler to answer 401 instead of 500.
            return Response.status(Response.Status.UNAUTHORIZED).entity(iaex.getMessage()).build();
        } catch (Exception ex) {
            return Response.serverError().entity(ExceptionUtils.getStackTrace(ex)).build();
        }
    }

    /**
     * The role with the ID. This is the DB id of the Jira.
     */
    @Path("{id}")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getProjectRole(@PathParam("id")Long id) {
        try {
            verifyPermission();
            ProjectRole projectRole = projectRoleService.get(id);
            // A null from the service means no role has that id, answered as 404 with no body; a
            // non-numeric id fails JAX-RS conversion to Long before this method runs.
            if(projectRole != null) {
                return Response.ok(new ProjectRoleModel(projectRole)).build();
            }
            return Response.status(Response.Status.NOT_FOUND).build();
        } catch (IllegalAccessException iaex) {
            return Response.status(Response.Status.UNAUTHORIZED).entity(iaex.getMessage()).build();
        } catch (Exception ex) {
            return Response.serverError().entity(ExceptionUtils.getStackTrace(ex)).build();
        }
    }
}

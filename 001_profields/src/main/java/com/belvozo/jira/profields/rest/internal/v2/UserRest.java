/*
 * Serves per-user data: reading and writing string preferences of the logged-in user, and listing
 * the projects of a user looked up by key. The two preference endpoints share one path and differ
 * only by HTTP method; both fetch the current user from JiraAuthenticationContext and work on that
 * user's ExtendedPreferences from UserPreferencesManager. Preference errors are returned as a
 * ResponseException body with status 200, while the projects endpoint hands every failure to the
 * inherited getResponseError.
 */
package com.belvozo.jira.profields.rest.internal.v2;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.preferences.ExtendedPreferences;
import com.atlassian.jira.user.preferences.UserPreferencesManager;
import com.atlassian.jira.user.util.UserManager;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.impl.project.ProjectService;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.model.user.UserPreferenceModel;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;
import com.belvozo.jira.profields.rest.exception.ResponseException;
import com.belvozo.jira.profields.rest.internal.v2.entity.UserPreferenceEntity;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

@Path("users")
public class UserRest extends AbstractRest {

    private static final Logger LOGGER = Logger.getLogger(UserRest.class);
    private final UserPreferencesManager userPreferencesManager;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final UserManager userManager;
    private final ProjectService projectService;

    public UserRest(UserPreferencesManager userPreferencesManager,
                    JiraAuthenticationContext jiraAuthenticationContext,
                    UserManager userManager,
                    ProjectService projectService) {
        this.userPreferencesManager = userPreferencesManager;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.userManager = userManager;
        this.projectService = projectService;
    }

    @Path("preferences/{key}")
    @GET
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response preference(@PathParam("key") String key) {
        try {
            ExtendedPreferences extendedPreferences = userPreferencesManager.getExtendedPreferences(jiraAuthenticationContext.getLoggedInUser());
            return Response.ok(new UserPreferenceModel(key, extendedPreferences.getString(key))).build();
        } catch (Exception ex) {
            // Failures still yield 200, so a client must check whether the body is a
            // ResponseException rather than a UserPreferenceModel.
            return Response.ok(new ResponseException(ex)).build();
        }
    }

    @Path("preferences/{key}")
    @PUT
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response preference(@PathParam("key") String key, UserPreferenceEntity userPreferenceEntity) {
        try {
            ExtendedPreferences extendedPreferences = userPreferencesManager.getExtendedPreferences(jiraAuthenticationContext.getLoggedInUser());
            // Overwrites the value stored under key for the current user, taking only the value
            // from the request body; success is a 200 with no body.
            extendedPreferences.setString(key, userPreferenceEntity.getValue());
            return Response.ok().build();
        } catch (Exception ex) {
            // As in the GET handler, a failed write is reported as a 200 carrying a
            // ResponseException, not as an error status.
            return Response.ok(new ResponseException(ex)).build();
        }
    }

    @GET
    @Path("{key}/projects")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response getUserProjects(@PathParam("key") String key,
                                    @QueryParam("expand") String expand) {
        try {
            ApplicationUser user = userManager.getUserByKey(key);
            // The NotFoundException is thrown inside the try, so getResponseError handles it along
            // with every other failure instead of letting it escape the method.
            if(user == null) {
                throw new NotFoundException("The user with key " + key + " does not exist");
            }
            List<Project> userProjects = projectService.getUserProjects(user);
            List<ProjectModel> projectModelList = new ArrayList<>();
            // Projects are wrapped one by one in the order the service returns them, each with the
            // same expand string, which is null when the query parameter is omitted; a user with
            // no projects gives an empty JSON array.
            for (Project project : userProjects) {
                projectModelList.add(new ProjectModel(project, expand));
            }
            return Response.ok().entity(projectModelList).build();
        } catch (Exception ex) {
            return getResponseError(ex);
        }
    }
}

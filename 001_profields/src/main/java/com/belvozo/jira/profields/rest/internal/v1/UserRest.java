/*
 * Reads and writes a single string preference of the logged-in Jira user, chosen by key under
 * preference/{key}. Both methods fetch the user's ExtendedPreferences from UserPreferencesManager.
 * GET wraps the key and its stored value in a UserPreferenceModel; PUT stores the value from the
 * request entity. Any exception is returned as a ResponseException body inside a 200 response, so
 * callers must inspect the body rather than the status.
 */
package com.belvozo.jira.profields.rest.internal.v1;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.preferences.ExtendedPreferences;
import com.atlassian.jira.user.preferences.UserPreferencesManager;
import com.belvozo.jira.profields.model.user.UserPreferenceModel;
import com.belvozo.jira.profields.rest.exception.ResponseException;
import com.belvozo.jira.profields.rest.internal.v1.entity.UserPreferenceEntity;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("user")
public class UserRest {

	private final UserPreferencesManager userPreferencesManager;
	private final JiraAuthenticationContext jiraAuthenticationContext;

	public UserRest(UserPreferencesManager userPreferencesManager, JiraAuthenticationContext jiraAuthenticationContext) {
		this.userPreferencesManager = userPreferencesManager;
		this.jiraAuthenticationContext = jiraAuthenticationContext;
	}

	@Path("preference/{key}")
	@GET
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response preference(@PathParam("key") String key) {

		try {
			ExtendedPreferences extendedPreferences = userPreferencesManager
					.getExtendedPreferences(jiraAuthenticationContext.getLoggedInUser());

			// The model carries the requested key together with whatever getString returns for it.
			return Response.ok(new UserPreferenceModel(key, extendedPreferences.getString(key))).build();

		} catch (Exception ex) {
			return Response.ok(new ResponseException(ex)).build();
		}
	}

	@Path("preference/{key}")
	@PUT
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response preference(@PathParam("key") String key, UserPreferenceEntity userPreferenceEntity) {

		try {
			ExtendedPreferences extendedPreferences = userPreferencesManager
					.getExtendedPreferences(jiraAuthenticationContext.getLoggedInUser());

			// The key comes from the path and the value from the JSON body. A missing body makes
			// this line throw, which ends in the catch below with a 200 response.
			extendedPreferences.setString(key, userPreferenceEntity.getValue());

			return Response.ok().build();

		} catch (Exception ex) {
			return Response.ok(new ResponseException(ex)).build();
		}

	}

}

package com.belvozo.jira.profields.ao.v1;

import com.atlassian.jira.user.ApplicationUser;

/**
 * Filter manager where every lookup is scoped to the username of the given user.
 */
@Deprecated
public interface ProjectFilterMgr extends AoBaseManager<ProjectFilter> {

    /**
     * Checks if the provided name has already been used by this user
     *
     * @param applicationUser
     * @param name
     * @param id Identifier of the filter excluded from the check, or null
     *
     * @return If the provided name exists for this user
     */
    Boolean nameExists(ApplicationUser applicationUser, String name, Integer id);


    /**
     * Gets the filter with the provided identifier. If it does not belong to
     * the user, null is returned.
     *
     * @param applicationUser
     * @param id
     * @return The filter, if it belongs to the user
     */
    ProjectFilter get(ApplicationUser applicationUser, Integer id);


    /**
     * Gets the filters for this user
     *
     * @param applicationUser
     *
     * @return
     */
    ProjectFilter[] get(ApplicationUser applicationUser);


    /**
     * Creates a new {@link ProjectFilter}
     *
     * @param applicationUser
     *
     * @return The new {@link ProjectFilter}
     */
    ProjectFilter create(ApplicationUser applicationUser);

}

/*
 * Stores project filters per user, identified by user name. Lookups and the duplicate-name check
 * are limited to the current user's rows, get by id returns null for filters owned by someone
 * else, and create stamps the owner and saves the row immediately.
 */
package com.belvozo.jira.profields.ao.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.user.ApplicationUser;

import net.java.ao.Query;

@Deprecated
public class ProjectFilterMgrImpl extends AoBaseManagerImpl<ProjectFilter> implements ProjectFilterMgr {

    /**
     * The id form excludes one row so that renaming a filter does not collide with itself.
     */
    public static final String NAME_WITH_ID_EXISTS = " USERNAME = ? AND NAME = ? AND ID <> ? ";
    public static final String NAME_WITHOUT_ID_EXISTS = " USERNAME = ? AND NAME = ? ";
    public static final String USERNAME_WHERE_CLAUSE = " USERNAME = ? ";

    /**
     * Default constructor, sets the underlying {@link ActiveObjects} instance.
     *
     * @param ao Active objects
     */
    public ProjectFilterMgrImpl(final ActiveObjects ao) {
        super(ao);
    }

    @Override
    protected Class<ProjectFilter> getEntityClass() {
        return ProjectFilter.class;
    }

    @Override
    public Boolean nameExists(ApplicationUser applicationUser, String name, Integer id) {
        // A null id means a new filter, so every filter of this user with that name counts as a
        // clash.
        if (id == null) {

            return get(Query.select().where(NAME_WITHOUT_ID_EXISTS, applicationUser.getUsername(), name)).length > 0;

        } else {

            return get(Query.select().where(NAME_WITH_ID_EXISTS, applicationUser.getUsername(), name, id)).length > 0;
        }
    }

    @Override
    public ProjectFilter get(ApplicationUser applicationUser, final Integer id) {

        // Requires a non-null id; the row is loaded first and then checked against the caller.
        ProjectFilter projectFilter = this.get(id.intValue());
        if( projectFilter == null ) {
            return null;
        }

        // Ownership is a plain string comparison of user names, case-sensitive as String.equals
        // is.
        if( ! projectFilter.getUsername().equals(applicationUser.getUsername()) ) {
            return null;
        } else {
            return projectFilter;
        }
    }


    @Override
    public ProjectFilter[] get(ApplicationUser applicationUser) {

        return this.get(Query.select().where(USERNAME_WHERE_CLAUSE, applicationUser.getUsername()));
    }

    @Override
    public ProjectFilter create(ApplicationUser applicationUser) {
        ProjectFilter projectFilter = super.create();
        // The owner is set and saved at once, so later user-scoped queries find the new filter.
        projectFilter.setUsername(applicationUser.getUsername());
        save(projectFilter);
        return projectFilter;
    }


}

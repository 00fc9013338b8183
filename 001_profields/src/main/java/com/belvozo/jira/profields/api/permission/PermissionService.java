/*
 * Declares permission settings and checks: an admin list of users and groups, a flag that grants
 * admin access to everyone, Jira and project admin tests, and per-project edit, view, association
 * and field-view checks, plus a bulk-change check.
 */
package com.belvozo.jira.profields.api.permission;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.api.field.Field;

public interface PermissionService {

    /**
     * Users and groups each have a varargs add method and a single-item add method, but removal
     * takes varargs only.
     */
    void addAdminPermissions(ApplicationUser... users);
    void addAdminPermission(ApplicationUser user);
    void removeAdminPermission(ApplicationUser... users);
    void addAdminPermissions(Group... groups);
    void addAdminPermission(Group group);
    void removeAdminPermission(Group... groups);
    Permissions getAdminPermission();
    boolean hasAdminPermissions(ApplicationUser user);

    /**
     * This flag is stored apart from the admin user and group lists.
     */
    void setAdminPermissionForAll(boolean adminPermissionForAll);
    boolean isAdminPermissionForAll();

    boolean isJIRAAdmin(ApplicationUser user);
    boolean isProjectAdmin(ApplicationUser user, Project project);

    boolean hasEditPermission(ApplicationUser user, Project project);
    boolean hasViewPermission(ApplicationUser user, Project project);
    boolean hasAssociationPermission(ApplicationUser user, Project project);
    boolean hasViewPermissionInField(ApplicationUser user, Project project, Field field);
    boolean hasBulkChangeExecutionPermission(ApplicationUser user);

}

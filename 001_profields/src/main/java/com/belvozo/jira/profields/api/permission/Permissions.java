/*
 * Holds lists of users and groups; PermissionService.getAdminPermission returns one for the admin
 * grant.
 */
package com.belvozo.jira.profields.api.permission;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.user.ApplicationUser;

import java.util.List;

public interface Permissions {
    List<ApplicationUser> getUsers();
    List<Group> getGroups();
}

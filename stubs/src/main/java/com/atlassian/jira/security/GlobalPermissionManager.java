// Stand-in for Jira's GlobalPermissionManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.security;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.permission.GlobalPermissionType;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

import io.atlassian.fugue.Option;

public interface GlobalPermissionManager {

    Option<GlobalPermissionType> getGlobalPermission(String permissionKey);

    Option<GlobalPermissionType> getGlobalPermission(GlobalPermissionKey permissionKey);

    boolean addPermission(GlobalPermissionType permissionType, String group);

    Collection<GlobalPermissionEntry> getPermissions(GlobalPermissionKey permissionKey);

    Collection<String> getGroupNamesWithPermission(GlobalPermissionKey permissionKey);

    Collection<Group> getGroupsWithPermission(GlobalPermissionKey permissionKey);

    boolean hasPermission(GlobalPermissionKey permissionKey, ApplicationUser user);
}

/*
 * Decides whether the logged-in user may see the exporter by checking group membership against the
 * "EXPORTER_VISIBILITY" global permission. The permission is looked up by key. If it is
 * registered, the groups granted it are fetched, and the user passes when they belong to at least
 * one of them.
 */
package com.belvozo.jira.exporter.service.permission;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.permission.GlobalPermissionType;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;

import io.atlassian.fugue.Option;

import java.util.Collection;

public class GlobalPermissionServiceImpl implements GlobalPermissionService {
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final GlobalPermissionManager globalPermissionManager;
    private final GroupManager groupManager;

    public GlobalPermissionServiceImpl(JiraAuthenticationContext jiraAuthenticationContext,
                                       GlobalPermissionManager globalPermissionManager,
                                       GroupManager groupManager) {
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.globalPermissionManager = globalPermissionManager;
        this.groupManager = groupManager;
    }

    @Override
    public boolean hasUserExporterVisibilityPermission() {
        // If no global permission is registered under this key, nothing is granted, and the method
        // returns false below.
        Option<GlobalPermissionType> globalPermissionType = globalPermissionManager.getGlobalPermission("EXPORTER_VISIBILITY");

        ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();
        if (globalPermissionType.isDefined()) {
            GlobalPermissionKey globalPermissionKey = globalPermissionType.get().getGlobalPermissionKey();
            Collection<String> groupNames = globalPermissionManager.getGroupNamesWithPermission(globalPermissionKey);
            // The result is true when any granted group contains the user. If the permission has
            // no groups, the stream is empty and the result is false. Users are matched through
            // group membership only.
            return groupNames.stream().anyMatch(groupName -> groupManager.isUserInGroup(user, groupName));
        }

        return false;
    }
}

/*
 * Web condition that displays an item only when the context holds a logged-in user who has view
 * permission on the context's project, as decided by the plugin's PermissionService.
 */
package com.belvozo.jira.profields.conditions;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.web.Condition;
import com.belvozo.jira.profields.api.permission.PermissionService;

import java.util.Map;

public class UserHasProjectViewPermission implements Condition {

    private static final String USER_KEY = "user";
    private static final String PROJECT_KEY = "project";

    private final PermissionService permissionService;

    public UserHasProjectViewPermission(PermissionService permissionService){
        this.permissionService = permissionService;
    }

    @Override
    public void init(Map<String, String> stringStringMap) throws PluginParseException {

    }

    @Override
    public boolean shouldDisplay(Map<String, Object> map) {
        ApplicationUser currentUser = (ApplicationUser)map.get(USER_KEY);
        Project currentProject = (Project)map.get(PROJECT_KEY);

        // An absent user hides the item without asking the service; a missing project is still
        // passed to it as null.
        return currentUser != null && permissionService.hasViewPermission(currentUser, currentProject);
    }
}

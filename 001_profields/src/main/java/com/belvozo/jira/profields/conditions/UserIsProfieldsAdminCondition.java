/*
 * Web condition that shows an item only to a user, found under the context's user key, whom the
 * PermissionService reports as having admin permissions.
 */
package com.belvozo.jira.profields.conditions;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.web.Condition;
import com.belvozo.jira.profields.api.permission.PermissionService;

import java.util.Map;

public class UserIsProfieldsAdminCondition implements Condition{

    private static final String USER_KEY = "user";
    private final PermissionService permissionService;

    public UserIsProfieldsAdminCondition(PermissionService permissionService){
        this.permissionService = permissionService;
    }

    @Override
    public void init(Map<String, String> stringStringMap) throws PluginParseException {

    }

    @Override
    public boolean shouldDisplay(Map<String, Object> map) {
        ApplicationUser currentUser = (ApplicationUser)map.get(USER_KEY);
        // Anonymous requests, with no user in the context, are hidden before the service is
        // consulted.
        return currentUser != null && permissionService.hasAdminPermissions(currentUser);
    }
}

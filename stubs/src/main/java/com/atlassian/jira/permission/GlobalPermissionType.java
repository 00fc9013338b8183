// Stand-in for Jira's GlobalPermissionType (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.permission;

public interface GlobalPermissionType {

    GlobalPermissionKey getGlobalPermissionKey();
}

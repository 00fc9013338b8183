// Stand-in for Jira's PermissionSchemeEntry (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.permission;

public interface PermissionSchemeEntry {

    String getType();

    String getParameter();
}

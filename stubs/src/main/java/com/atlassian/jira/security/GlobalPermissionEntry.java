// Stand-in for Jira's GlobalPermissionEntry (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.security;

public interface GlobalPermissionEntry {

    String getGroup();
}

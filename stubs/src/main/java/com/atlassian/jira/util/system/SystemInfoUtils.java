// Stand-in for Jira's SystemInfoUtils (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util.system;

public interface SystemInfoUtils {

    String getDatabaseType();
}
